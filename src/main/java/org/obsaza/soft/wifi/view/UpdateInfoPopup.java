/*
 * Shows update details in a full-screen popup whose scrollable content area is sized from the
 * screen height held by StartActivity. The constructor finds the title, the version, size, date
 * and content rows (each a text view inside its own layout), and the install and cancel buttons.
 * It returns all of these through getters so that the caller can fill them and attach handlers
 * before calling show. Closing through the close image is wired via UpdateInfoClickListener.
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
import android.widget.ScrollView;
import android.widget.TextView;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.StartActivity;

/**
 * 此类用于显示升级信息弹框
 */
public final class UpdateInfoPopup extends PopupWindow {
	private LinearLayout sizeLayout;
	private LinearLayout dateLayout;
	private LinearLayout contentLayout;
	private LinearLayout versionLayout;
	private LinearLayout outsideLayout;
	private ImageView closeImage;
	private TextView sizeText;
	private TextView dateText;
	private TextView contentText;
	private TextView versionText;
	private Button installButton;
	private Button cancelButton;
	private View rootView;
	
	private TextView popupTitle;
	private TextView infoTitle;
	private ScrollView scrollView;

	public UpdateInfoPopup(Context context, View rootView) {
		super(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		this.rootView = rootView;
		this.scrollView = (ScrollView) this.rootView.findViewById(R.id.wifi_popup_scroll);
		ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
		// Sets the height to two sevenths of the screen: the division runs first and the shift
		// left by one doubles it, so 1920 becomes 1920/7 = 274, then 548 pixels. The integer
		// division rounds down before doubling, so the height is always even.
		// StartActivity.screenHeight must hold the real height before this popup is built.
		layoutParams.height = (StartActivity.screenHeight/7<<1);
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		scrollView.setLayoutParams(layoutParams);
		
		contentText = (TextView) this.rootView
				.findViewById(R.id.update_info_contant);
		contentLayout = (LinearLayout) this.rootView
				.findViewById(R.id.update_info_contant_layout);
		sizeText = (TextView) this.rootView.findViewById(R.id.update_info_size);
		sizeLayout = (LinearLayout) this.rootView
				.findViewById(R.id.update_info_size_layout);
		versionText = (TextView) this.rootView
				.findViewById(R.id.update_info_version);
		versionLayout = (LinearLayout) this.rootView
				.findViewById(R.id.update_info_version_layout);
		dateText = (TextView) this.rootView.findViewById(R.id.update_info_date);
		this.popupTitle = (TextView) this.rootView.findViewById(R.id.wifi_popup_tittle);
		this.infoTitle = (TextView) this.rootView.findViewById(R.id.update_info_title);
		
		
		dateLayout = (LinearLayout) this.rootView
				.findViewById(R.id.update_info_date_layout);

		installButton = (Button) this.rootView
				.findViewById(R.id.wifi_popup_btn_install);
		cancelButton = (Button) this.rootView
				.findViewById(R.id.wifi_popup_btn_cancle);

		outsideLayout = (LinearLayout) this.rootView
				.findViewById(R.id.wifi_popup_null);
		closeImage = (ImageView) this.rootView
				.findViewById(R.id.pop_close_img);

		UpdateInfoClickListener infoClickListener = new UpdateInfoClickListener(
				this);
		// One listener serves both views, and only the close image id dismisses the popup.
		outsideLayout.setOnClickListener(infoClickListener);
		closeImage.setOnClickListener(infoClickListener);
		// The popup is focusable for keyboard input, and outside touches are enabled together with
		// the background set below.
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
		// Opens at the bottom of the screen with no offset.
		if (rootView != null)
			this.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * Each row's layout and its text view are returned separately, so a caller can act on a whole
	 * row apart from setting its text.
	 */
	public final LinearLayout getSizeLayout() {
		return sizeLayout;
	}
	
	public final LinearLayout getDateLayout() {
		return dateLayout;
	}
	
	public final LinearLayout getVersionLayout() {
		return versionLayout;
	}
	
	public final TextView getSizeText() {
		return sizeText;
	}
	
	public final TextView getDateText() {
		return dateText;
	}
	
	public final TextView getVersionText() {
		return versionText;
	}
	
	public final Button getInstallButton() {
		return installButton;
	}
	
	public final Button getCancelButton() {
		return cancelButton;
	}
	
	public final LinearLayout getContentLayout() {
		return contentLayout;
	}
	
	public final TextView getContentText() {
		return contentText;
	}
	
	public final TextView getPopupTitle() {
		return popupTitle;
	}
	
	public final TextView getInfoTitle() {
		return infoTitle;
	}
	
	
}
