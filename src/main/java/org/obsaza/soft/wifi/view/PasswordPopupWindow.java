/*
 * Full-screen popup shown at the bottom, with a title, a message text, two checkboxes and cancel
 * and save buttons, all taken from the content view passed in. The constructor only looks these
 * views up and sends close clicks to PasswordPopupCloseListener. The caller fills the texts and
 * attaches behaviour through the getters before calling show(). The window is set up like
 * NetworkTypePopup: focusable, resized for the soft keyboard, and closable by an outside touch
 * over a transparent background.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.YiDont.soft.wifi.R;

/**
 * 用于输入wifi密码窗口
 */

public final class PasswordPopupWindow extends PopupWindow {

	/**
	 * Passed to PopupWindow as the content view and reused as the parent for showAtLocation; every
	 * child view is found in it.
	 */
	private View anchorView;
	private Button cancelButton;
	private ImageView closeImage;
	private LinearLayout contentLayout;
	private LinearLayout checkboxLayout;
	private Button saveButton;
	private TextView titleView;
	private TextView contentView;
	private CheckBox showPasswordCheckBox;
	private CheckBox showPasswordNotiCheckBox;

	public PasswordPopupWindow(Context context, View anchorView) {
		super(anchorView, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);

		this.anchorView = anchorView;
		this.contentLayout = (LinearLayout) this.anchorView
				.findViewById(R.id.wifi_popup_null);
		this.closeImage = (ImageView) this.anchorView
				.findViewById(R.id.pop_close_img);
		PasswordPopupCloseListener closeListener = new PasswordPopupCloseListener(
				this);
		// The listener dismisses only for the pop_close_img id, so clicks on this background
		// layout, whose id differs, do nothing.
		this.contentLayout.setOnClickListener(closeListener);
		this.closeImage.setOnClickListener(closeListener);
		this.checkboxLayout = (LinearLayout) this.anchorView
				.findViewById(R.id.isShowPWD_checkbox_layout);
		this.showPasswordCheckBox = (CheckBox) this.anchorView
				.findViewById(R.id.isShowPWD_checkbox);
		this.showPasswordNotiCheckBox = (CheckBox) this.anchorView
				.findViewById(R.id.isShowPWD_checkbox_noti);
		this.cancelButton = (Button) this.anchorView
				.findViewById(R.id.mydialog2_cancle);
		this.saveButton = (Button) this.anchorView
				.findViewById(R.id.mydialog2_save);
		this.titleView = (TextView) this.anchorView
				.findViewById(R.id.mydialog2_title);
		this.contentView = (TextView) this.anchorView
				.findViewById(R.id.mydialog2_content);


		// 设置弹出窗体可点击
		this.setFocusable(true);
		// Resizes the popup window when the soft keyboard opens, so the keyboard does not cover
		// its lower part.
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.pop_anim_style);
		this.setOutsideTouchable(true);
		// Outside touches and back presses are handled only when a background is set; the
		// transparent ColorDrawable below then replaces this empty BitmapDrawable.
		this.setBackgroundDrawable(new BitmapDrawable());
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

	}

	/**
	 * Does nothing when no view was given; otherwise shows the popup at the bottom of that view's
	 * window with no offset.
	 */
	public final void show() {
		if (this.anchorView != null) {
			this.showAtLocation(this.anchorView, Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * No checkbox or button gets a listener here, so callers wire them through these getters.
	 */
	public final CheckBox getShowPasswordCheckBox() {
		return this.showPasswordCheckBox;
	}

	public final Button getCancelButton() {
		return this.cancelButton;
	}

	public final Button getSaveButton() {
		return this.saveButton;
	}

	public final TextView getTitleView() {
		return titleView;
	}

	public final TextView getContentView() {
		return contentView;
	}

	public final LinearLayout getCheckboxLayout() {
		return checkboxLayout;
	}

	public final LinearLayout getContentLayout() {
		return contentLayout;
	}

	public final CheckBox getShowPasswordNotiCheckBox() {
		return showPasswordNotiCheckBox;
	}

}
