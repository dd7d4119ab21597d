/*
 * A full-screen popup for entering a Wi-Fi password. The constructor attaches PasswordTextWatcher
 * and PasswordVisibilityListener to the WiFiEditText field and the show-password checkbox. Both
 * helpers read and change the package-visible passwordInput, showPasswordBox and saveButton
 * fields. Save becomes enabled from eight characters and the checkbox once text exists, while the
 * title and the cancel and save handlers are left to callers through the getters.
 */
package org.obsaza.soft.wifi.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.YiDont.soft.wifi.R;

/**
 * 用于显示wifi密码输入弹框
 */
public final class WifiPasswordPopup extends PopupWindow {
	private LinearLayout nullLayout;
	private ImageView closeImage;
	/**
	 * Package-visible so that the watcher and the visibility listener in this package can reach
	 * it.
	 */
	WiFiEditText passwordInput;
	private TextView titleText;
	CheckBox showPasswordBox;
	private Button cancelButton;
	Button saveButton;
	private View rootView;
	/**
	 * This field initializer runs before the constructor body, so the watcher holds this popup
	 * before the views are found; it reads them only when the text changes.
	 */
	private TextWatcher passwordWatcher = new PasswordTextWatcher(this);

	/**
	 * 绑定密码监听器
	 */
	public WifiPasswordPopup(Context context, View rootView) {
		super(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		this.rootView = rootView;
		nullLayout = (LinearLayout) this.rootView
				.findViewById(R.id.wifi_popup_null);
		closeImage = (ImageView) this.rootView
				.findViewById(R.id.pop_close_img);

		PasswordPopupClickListener settingClickListener = new PasswordPopupClickListener(
				this);
		nullLayout.setOnClickListener(settingClickListener);
		closeImage.setOnClickListener(settingClickListener);

		passwordInput = (WiFiEditText) this.rootView
				.findViewById(R.id.wifidialog_pwd);

		titleText = (TextView) this.rootView
				.findViewById(R.id.wifidialog_title); // 标题
		showPasswordBox = (CheckBox) this.rootView
				.findViewById(R.id.isShowPWD_checkbox);// 显示密码

		cancelButton = (Button) this.rootView
				.findViewById(R.id.wifidialog_cancle); // 取消按钮
		saveButton = (Button) this.rootView.findViewById(R.id.wifidialog_save); // 保存按钮
		

		// 对密码输入框进行监听
		passwordInput.getEditText().addTextChangedListener(passwordWatcher);
		
		// The watcher reacts only to later edits, so the checkbox's starting state is set here
		// from any text already present.
		if (passwordInput.getEditText().getText().toString().length() > 0) {
			showPasswordBox.setEnabled(true);
		} else {
			showPasswordBox.setEnabled(false);
		}
		
		// 设置checkbox监听器，用于控制密码是否显示
		showPasswordBox.setOnCheckedChangeListener(new PasswordVisibilityListener(this));
		
		this.setFocusable(true);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setOutsideTouchable(true);
		this.setBackgroundDrawable(new BitmapDrawable());
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.pop_anim_style);
		// 实例化一个ColorDrawable颜色为完全透明
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
	}

	/**
	 * 显示弹出框
	 */
	public final void show() {
		// The isShowing check makes a second call while the popup is open do nothing.
		if (rootView != null && !this.isShowing()) {
			this.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
		}
	}

	public final WiFiEditText getPasswordInput() {
		return passwordInput;
	}

	public final Button getCancelButton() {
		return cancelButton;
	}

	public final Button getSaveButton() {
		return saveButton;
	}

	public final TextView getTitleText() {
		return titleText;
	}
}
