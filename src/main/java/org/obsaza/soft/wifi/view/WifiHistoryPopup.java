/*
 * Shows the user's Wi-Fi authentication history as a list in a full-screen popup and dims the host
 * activity while it is open. The constructor wires closing, attaches an AuthHistoryAdapter and
 * starts an HTTP load whose response goes to AuthHistoryCallBack, which receives this popup. show
 * hands loginUrl to UrlHelper.openUrl when that field is set, and otherwise opens the popup.
 * dismiss restores the activity's opacity and reloads the history.
 */
package org.obsaza.soft.wifi.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.connect.dataprovider.AppUtils;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.StartActivity;
import org.obsaza.soft.wifi.util.ApiUrls;
import org.obsaza.soft.wifi.util.UrlHelper;

/**
 * 此类用于显示wifi认证历史弹框
 */
public final class WifiHistoryPopup extends PopupWindow {
	/**
	 * Package-visible and null at first; once it is set, show opens this URL instead of the list.
	 */
	String loginUrl = null;
	
	private Activity activity;
	private Context context;
	
	AuthHistoryAdapter adapter;

	private LinearLayout nullLayout;
	private ImageView closeImage;
	private MyListView historyList;
	private View rootView;

	public WifiHistoryPopup(Context context, View rootView, Activity activity) {
		super(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		this.context = context;
		this.rootView = rootView;
		this.activity = activity;
		nullLayout = (LinearLayout) this.rootView
				.findViewById(R.id.wifi_popup_null);
		closeImage = (ImageView) this.rootView
				.findViewById(R.id.pop_close_img);
		historyList = (MyListView) this.rootView
				.findViewById(R.id.attestation_wifi_history_listview);
		
		HistoryPopupCloseListener listener = new HistoryPopupCloseListener(this);
		nullLayout.setOnClickListener(listener);
		closeImage.setOnClickListener(listener);
		
		adapter = new AuthHistoryAdapter(this, this.context);
		this.historyList.setAdapter(adapter);
		
		LinearLayout historyLayout = (LinearLayout) this.rootView.findViewById(R.id.attestation_wifi_history_layout);
		ViewGroup.LayoutParams layoutParams = historyLayout.getLayoutParams();
		// The history list area takes half the screen height, for example 960 px on a 1920 px
		// screen.
		layoutParams.height = (StartActivity.screenHeight/2);
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		historyLayout.setLayoutParams(layoutParams);
		// The request starts in the constructor, so data can arrive before the first show.
		loadHistory();
		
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
		// The isShowing check makes a repeat call while the popup is open do nothing, so the
		// dimming is not applied twice.
		if (rootView != null && !this.isShowing()) {
			if (this.loginUrl != null)
				UrlHelper.openUrl(context, loginUrl, true);
			else {
				this.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
				// Makes the activity window 60% opaque behind the popup; dismiss sets it back to
				// 1.
				setWindowAlpha(0.6f, activity);
			}
		}
	}

	/**
	 * Does nothing when no activity was given.
	 */
	private static void setWindowAlpha(float alpha, Activity activity) {
		if (activity != null) {
			WindowManager.LayoutParams lparams = activity.getWindow().getAttributes();
			lparams.alpha = alpha;
			activity.getWindow().setAttributes(lparams);
		}
	}

	/**
	 * 重构消失方法
	 */
	@Override
	public final void dismiss() {
		// 消失时重新加载认证历史并恢复窗口透明度
		super.dismiss();
		// Runs on every close, including closes from outside touches, since PopupWindow routes
		// those through dismiss.
		this.loadHistory();
		setWindowAlpha(1.0f, activity);
	}

	/**
	 * 加载wifi认证历史
	 */
	private void loadHistory() {
		String url = ApiUrls.getAuthenListUrl();
		// The sign stored under WiFi_sign in the WiFi_config preferences is appended directly to
		// the list URL; if it is absent, string concatenation appends the text "null".
		String sign = context.getSharedPreferences("WiFi_config", 0).getString("WiFi_sign", null);
		url = AppUtils.escapeUrl(url + sign);
		AppUtils.logInfo("Jun", "获取wifi认证历史 = " + url, true);
		HttpUtils http = new HttpUtils();
		AuthHistoryCallBack callBack = new AuthHistoryCallBack(this);
		// A GET request whose result is handled by AuthHistoryCallBack.
		http.send(HttpRequest.HttpMethod.GET, url, callBack);
	}
}
