/*
 * Wraps an inflated layout in a full-screen popup window for sharing a Wi-Fi password. The
 * constructor looks up the title, hint, password field and two buttons and returns them through
 * getters, so the caller sets the text and click handling. Only closing is wired here, through
 * SharePopupClickListener. Callers build the popup, set up the returned views, then call show to
 * open it at the bottom of the screen.
 */
package org.obsaza.soft.wifi.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.YiDont.soft.wifi.R;

/**
 * 此类用于分享wifi密码显示
 */
public final class SharePasswordPopup extends PopupWindow {
	private LinearLayout nullLayout;
	private ImageView closeImage;
	private TextView titleText;
	private EditText pwdInput;
	private Button cancelButton;
	private Button saveButton;
	private View rootView;
	private TextView hintText;

	public SharePasswordPopup(Context context, View rootView) {
		super(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		this.rootView = rootView;
		nullLayout = (LinearLayout) this.rootView
				.findViewById(R.id.wifi_popup_null);
		
		closeImage = (ImageView) this.rootView
				.findViewById(R.id.pop_close_img);

		SharePopupClickListener shareClickListener = new SharePopupClickListener(
				this);
		// One listener serves both views, but it dismisses only for the close image id; taps on
		// the outer area reach it and match no case.
		nullLayout.setOnClickListener(shareClickListener);
		closeImage.setOnClickListener(shareClickListener);

		// 标题、提示和密码输入框
		titleText = (TextView) this.rootView
				.findViewById(R.id.authentication_dialog_title);
		hintText = (TextView) this.rootView
				.findViewById(R.id.wifi_input_popup_hint);
		pwdInput = (EditText) this.rootView
				.findViewById(R.id.sharewifi_pwd_editText2);
		cancelButton = (Button) this.rootView
				.findViewById(R.id.sharewifi_dialog__cancle);
		saveButton = (Button) this.rootView
				.findViewById(R.id.sharewifi_dialog__save);

		// The popup is focusable so the password field can take keyboard input, and adjust-resize
		// lets the layout shrink above the soft keyboard instead of being covered.
		this.setFocusable(true);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setOutsideTouchable(true);
		// This bitmap background is replaced below by a transparent one; on older Android releases
		// a PopupWindow needs a background for outside touches to dismiss it.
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
		// Anchored to the bottom with no offset.
		if (rootView != null)
			this.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
	}

	public final TextView getTitleText() {
		return titleText;
	}

	public final EditText getPwdInput() {
		return pwdInput;
	}

	public final Button getCancelButton() {
		return cancelButton;
	}

	public final Button getSaveButton() {
		return saveButton;
	}

	public final TextView getHintText() {
		return hintText;
	}
}
