/*
 * Full-screen popup shown at the bottom, offering three network choices: open Wi-Fi, open mobile
 * data and close mobile data. The constructor takes an already inflated view as content. It wires
 * the close targets to NetworkTypePopupCloseListener and all six radio and row views to one
 * NetworkTypeClickListener, which keeps the package-visible radio fields and flags in step.
 * Callers show it with show(), attach their own handlers to the cancel and save buttons, and read
 * the choice through the three checked getters.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import org.YiDont.soft.wifi.R;

/**
 * 弹出窗口，提供打开WiFi、打开移动网络、关闭移动网络三个单选项
 */

public final class NetworkTypePopup extends PopupWindow {

	/**
	 * Serves both as the content view given to PopupWindow and as the parent used by show(); every
	 * child view is looked up in it.
	 */
	private View anchorView;
	private Button cancelButton;
	private ImageView closeImage;
	private LinearLayout contentLayout;
	private LinearLayout openWifiLayout;
	private LinearLayout openMobileLayout;
	private LinearLayout closeMobileLayout;
	private Button saveButton;
	/**
	 * Package-visible so NetworkTypeClickListener can change their check state.
	 */
	RadioButton openWifiRadio;
	RadioButton openMobileRadio;
	RadioButton closeMobileRadio;
	/**
	 * Selection flags. At most one is true, and all three start false, meaning nothing is chosen.
	 */
	boolean wifiChecked = false;
	boolean mobileChecked = false;
	boolean closeMobileChecked = false;
	
	private View.OnClickListener clickListener = new NetworkTypeClickListener(this);

	public NetworkTypePopup(Context context, View anchorView) {
		super(anchorView, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);

		this.anchorView = anchorView;
		this.contentLayout = (LinearLayout) this.anchorView
				.findViewById(R.id.wifi_report_popup_null);
		this.closeImage = (ImageView) this.anchorView
				.findViewById(R.id.pop_close_img);
		NetworkTypePopupCloseListener closeListener = new NetworkTypePopupCloseListener(
				this);
		// The listener dismisses only for the pop_close_img id, so the background layout, whose id
		// differs, is registered but its clicks do nothing.
		this.contentLayout.setOnClickListener(closeListener);
		this.closeImage.setOnClickListener(closeListener);
		this.cancelButton = (Button) this.anchorView
				.findViewById(R.id.wifidialog_cancle);
		this.saveButton = (Button) this.anchorView
				.findViewById(R.id.wifidialog_save);
		this.openWifiRadio = (RadioButton) this.anchorView
				.findViewById(R.id.rabio_open_wifi);
		this.openMobileRadio = (RadioButton) this.anchorView
				.findViewById(R.id.rabio_open_mobile);
		this.closeMobileRadio = (RadioButton) this.anchorView
				.findViewById(R.id.rabio_close_mobile);
		this.openWifiLayout = (LinearLayout) this.anchorView
				.findViewById(R.id.rabio_open_wifi_linear);
		this.openMobileLayout = (LinearLayout) this.anchorView
				.findViewById(R.id.rabio_open_mobile_linear);
		this.closeMobileLayout = (LinearLayout) this.anchorView
				.findViewById(R.id.rabio_close_mobile_linear);
		// Each radio and its row share one listener, so a tap anywhere on the row toggles the same
		// choice.
		this.openWifiRadio.setOnClickListener(clickListener);
		this.openMobileRadio.setOnClickListener(clickListener);
		this.closeMobileRadio.setOnClickListener(clickListener);
		this.openWifiLayout.setOnClickListener(clickListener);
		this.openMobileLayout.setOnClickListener(clickListener);
		this.closeMobileLayout.setOnClickListener(clickListener);


		// 设置弹出窗体可点击
		this.setFocusable(true);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.pop_anim_style);
		this.setOutsideTouchable(true);
		// A background drawable is set because a PopupWindow handles outside touches and back
		// presses only when it has one; the transparent ColorDrawable below then replaces this
		// empty BitmapDrawable.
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
	 * No listener is set on cancel or save here, so the caller must attach them.
	 */
	public final Button getCancelButton() {
		return this.cancelButton;
	}

	public final Button getSaveButton() {
		return this.saveButton;
	}

	/**
	 * Meant to be read once save is pressed; false from all three getters means the user cleared
	 * the choice.
	 */
	public final boolean isWifiChecked() {
		return wifiChecked;
	}
	public final boolean isMobileChecked() {
		return mobileChecked;
	}
	public final boolean isCloseMobileChecked() {
		return closeMobileChecked;
	}

}
