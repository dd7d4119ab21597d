/*
 * A compound password field that inflates a layout of label, edit text and checkbox into itself
 * and returns the edit text; getPassword gives its text with surrounding whitespace removed.
 */
package org.obsaza.soft.wifi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.YiDont.soft.wifi.R;

/**
 * 此类用于密码输入控件
 */
public class WiFiEditText extends LinearLayout {

	private View rootView;
	private EditText editText;

	public WiFiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WiFiEditText(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Inflating with this view as parent attaches the layout's views as children, so rootView is
	 * this LinearLayout itself.
	 */
	private void init(Context context) {
		this.rootView = LayoutInflater.from(context).inflate(
				R.layout.wifiedittext, this);
		rootView.findViewById(R.id.wifiedittext_textView1);
		editText = (EditText) rootView
				.findViewById(R.id.wifiedittext_editText1);
		rootView.findViewById(R.id.wifiedittext_checkBox1);
	}

	/**
	 * 获取密码
	 */
	public final String getPassword() {
		// Looks the field up again if init left it null.
		if (editText == null)
			editText = (EditText) rootView
					.findViewById(R.id.wifiedittext_editText1);
		return editText.getText().toString().trim();
	}

	/**
	 * return 获取密码输入框
	 */
	public final EditText getEditText() {
		return editText;
	}

}
