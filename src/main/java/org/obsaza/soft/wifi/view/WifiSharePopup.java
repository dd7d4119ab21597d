/*
 * Bottom popup that describes the current WiFi network and offers an action depending on its
 * state. updateState gets the network from WifiListHeader and merges in the locally stored share
 * record. It then finds the network in the activity's list and, based on
 * WifiListHeader.connectionStatus, fills the title, message, button text and icon. showStatePopup
 * then attaches listeners and shows the popup. The listener classes are built with this popup.
 * showInputPopup, share and dismissInputPopup ask for a password, post the network to the server
 * and close the password dialog.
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
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.tencent.connect.dataprovider.AppUtils;

import java.util.HashMap;
import java.util.Map;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.bean.WifiInfoDB;
import org.obsaza.soft.wifi.bean.WifiInfoParcelable;
import org.obsaza.soft.wifi.bean.WifiInfoSerializable;
import org.obsaza.soft.wifi.connect.WifiConnectActivity;
import org.obsaza.soft.wifi.connect.WifiListHeader;
import org.obsaza.soft.wifi.database.WifiInfoDatabase;
import org.obsaza.soft.wifi.util.ApiUrls;
import org.obsaza.soft.wifi.util.SystemInfoHelper;
import org.obsaza.soft.wifi.util.ToastUtil;
import org.obsaza.soft.wifi.util.WifiHelper;

/**
 * 连接界面按钮弹出框
 */
public final class WifiSharePopup extends PopupWindow {
	// 弹出框布局
	private View rootView;
	Context context;
	WifiInfoSerializable wifiInfo;

	// 弹出框标题与内容文字
	private TextView titleText;
	private TextView messageText;
	// 弹出框图片文件
	private ImageView iconImage;
	private ImageView closeImage;
	// 弹出框包含的四个操作按钮
	private Button actionButton;
	private Button disconnectButton;
	private Button cancelButton;
	/**
	 * Read by share. Within this class only currentBssid is assigned, in updateState.
	 */
	String currentSsid;
	String currentBssid;
	private Button authButton;
	
	private LinearLayout closeLayout;// 隐藏的关闭层

	// 标题
	private String ssidTitle;
	// 按钮文本
	private String buttonText;
	// 消息文本
	private String message;
	// 显示资源ID
	private int iconRes;
	WifiHelper wifiHelper;

	WifiConnectActivity activity;
	WifiInfoDatabase wifiInfoDao;// 数据库工具类
	SharePasswordPopup inputPopup;
	/**
	 * share sends an empty string when this is null.
	 */
	String password;// WIFI热点密码

	WifiListHeader connectManager;

	/**
	 * 构造函数，解析VIew
	 * 
	 * @param context
	 * @param parent
	 * @param activity
	 * @param manager
	 */
	public WifiSharePopup(Context context, View parent, WifiConnectActivity activity,
			WifiListHeader manager) {
		super(parent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		this.context = context;
		this.rootView = parent;
		connectManager = manager;
		this.activity = activity;
		// A single shared database instance is used for this context.
		this.wifiInfoDao = WifiInfoDatabase.getInstance(this.context);
		titleText = (TextView) rootView.findViewById(R.id.wifi_popup_tittle);
		messageText = (TextView) rootView.findViewById(R.id.wifi_popup_text);
		iconImage = (ImageView) rootView.findViewById(R.id.wifi_popup_img);

		actionButton = (Button) rootView
				.findViewById(R.id.wifi_popup_btn_login);
		disconnectButton = (Button) rootView
				.findViewById(R.id.wifi_popup_btn_disconnect);
		cancelButton = (Button) rootView
				.findViewById(R.id.wifi_popup_btn_cancle);
		authButton =  (Button) rootView.findViewById(R.id.wifi_popup_btn_authentication);
		
		closeLayout = (LinearLayout) rootView.findViewById(R.id.wifi_popup_null);
		closeImage = (ImageView) rootView.findViewById(R.id.pop_close_img);
		
		// One AuthButtonListener instance serves the close layer, the close icon and the auth
		// button.
		AuthButtonListener listener = new AuthButtonListener(this);
		closeLayout.setOnClickListener(listener);
		closeImage.setOnClickListener(listener);
		authButton.setOnClickListener(listener);

		this.setFocusable(true);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);// 自适应panel
		this.setOutsideTouchable(true);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setAnimationStyle(R.style.pop_anim_style);
		wifiHelper = new WifiHelper(context);
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * 根据当前WiFi的状态显示弹出框
	 */
	public final void updateState() {
		// 获得当前wifi的状态
		wifiInfo = connectManager.getCurrentWifi();
		// With no current network, no popup is shown.
		if (wifiInfo != null) {
			String name = wifiInfo.getSSID();
			ssidTitle = name;
			//把分享的数据取出
			WifiInfoDB db = wifiInfoDao.getWifiInfo(wifiInfo.getSSID(), wifiInfo.getBSSID());
			// A stored record supplies the BSSID. It also marks the network as shared when the
			// record holds "true", even if the live info did not; the shared flag is never cleared
			// here.
			if (db != null) {
				currentBssid = db.getBSSID();
				if(wifiInfo.isShare()==false&&db.getIsShare().equals("true")){
					wifiInfo.setShare(true);
				}
			} 
			
			// A popup appears only for a network whose SSID is also in the activity's list.
			// Entries without WiFi info are skipped, and if nothing matches the method returns
			// without showing anything.
			for (int i = 0; i < activity.getWifiList().size(); i++) {
				if (((WifiInfoParcelable) activity.getWifiList().get(i)).getWifiInfo() == null) {
					continue;
				}
				if (name.equals(((WifiInfoParcelable) activity.getWifiList().get(i))
						.getWifiInfo().getSSID())) {
				
					// connectionStatus picks the state: "yes" leads to action 1 or 2,
					// "authentication" to 3 and "connected" to 4. Any other value only shows a
					// toast.
					if (WifiListHeader.connectionStatus.equals("yes")) {
						// Action 1 needs a stored record marked "true" and a known BSSID.
						// Otherwise the network is offered for sharing with action 2.
						if(db!=null&&db.getIsShare()!=null&&currentBssid!=null&&db.getIsShare().equals("true")){
							buttonText = "WiFi已共享";
							// The record's authentication code sets the auth button label and
							// message: 2 already verified, 1 under review, 3 failed, and anything
							// else not yet verified. All four cases use action 1.
							if(db.getAuthentication() == 2){
								authButton.setText("WiFi已认证");
								message = "慢了一步哦，此WiFi已被认证啦！";
								iconRes = R.drawable.wifi_popup_shared;
								showStatePopup(1);
								new StringBuilder(String.valueOf(name)).append("--1").toString();
								return;
							}else if(db.getAuthentication() == 1){
								authButton.setText("正在审核");
								message = "WiFi认证资料正在审核中，请稍候！";
								iconRes = R.drawable.wifi_popup_shared;
								showStatePopup(1);
								new StringBuilder(String.valueOf(name)).append("--1").toString();
								return;
							}else if(db.getAuthentication() == 3){
								authButton.setText("重新认证WiFi");
								message = "WiFi认证失败，请重新认证！";
								iconRes = R.drawable.wifi_popup_shared;
								showStatePopup(1);
								new StringBuilder(String.valueOf(name)).append("--1").toString();
								return;
							}else{
								authButton.setText("点此认证WiFi");
								message = "WiFi已共享但还没认证，赶紧认证先！";
								iconRes = R.drawable.wifi_popup_shared;
								showStatePopup(1);
								new StringBuilder(String.valueOf(name)).append("--1").toString();
								return;
							}
							
						}else{//数据库没有存储分享过
							authButton.setText("点此认证WiFi");
							buttonText = "点此共享WiFi";
							message = "伙计，小伙伴们需要你，共享此WiFi吧！";
							iconRes = R.drawable.wifi_popup_share;
							showStatePopup(2);
							new StringBuilder(String.valueOf(name)).append("--2").toString();
							return;
						}
					}
					else if (WifiListHeader.connectionStatus
							.equals("authentication")) {
						buttonText = "登录";
						message = "是谁，太可恶了，竟然需要登录认证！";
						iconRes = R.drawable.wifi_popup_login;
						new StringBuilder(String.valueOf(name)).append("--3").toString();
						showStatePopup(3);
						return;
					} else if (WifiListHeader.connectionStatus
							.equals("connected")) {
						buttonText = "获取中...";
						message = "正在获取此WiFi的状态,请稍候...";
						iconRes = R.drawable.wifi_popup_login;
						new StringBuilder(String.valueOf(name)).append("--4").toString();
						showStatePopup(4);
						return;
					}
					else
					{
						ToastUtil.show(context, "请连接WiFi...", true);
						return;
					}
				}
			}
		}else{
			return;
		}
	}

	/**
	 * 设置按钮事件与显示内容，并在底部弹出提示窗口
	 */
	private void showStatePopup(final int action) {

		// New listeners are attached on each call, so the action button carries the action code
		// updateState just chose.
		actionButton.setOnClickListener(new ShareActionClickListener(this,action));
		disconnectButton.setOnClickListener(new DisconnectClickListener(this));
		cancelButton.setOnClickListener(new DismissClickListener(this));
		titleText.setText(ssidTitle);
		messageText.setText(message);
		actionButton.setText(buttonText);
		iconImage.setImageResource(iconRes);
		// 在底部显示
		this.showAtLocation(this.rootView, Gravity.BOTTOM, 0, 0);
	}

	/** 弹出输入密码对话框 */
	void showInputPopup(String title) {
		// The password dialog is built once and reused. If it is already showing, nothing changes;
		// if it is hidden, only its title is updated before it is shown again.
		if (inputPopup != null) {
			if (!inputPopup.isShowing()) {
				inputPopup.getTitleText().setText(title);
				inputPopup.show();
			}
		} else {

			// On first use the layout is inflated and the cancel and save listeners are attached.
			// Reuse keeps these same listeners.
			View layout = LinearLayout.inflate(
					context, R.layout.wifi_input_popup, null);

			inputPopup = new SharePasswordPopup(context, layout);
			inputPopup.getTitleText().setText(title);
			inputPopup.getCancelButton().setOnClickListener(
					new CloseClickListener(this));
			inputPopup.getSaveButton().setOnClickListener(
					new PasswordConfirmListener(this));
			inputPopup.show();
		}
	}
	/** Shares the current network (currentSsid, currentBssid, password) with the server. */
	final void share() {
		// Builds the POST body. Location and region come from static fields of
		// WifiConnectActivity, so lastLocation must be non-null here.
		Map<String, String> map = new HashMap<String, String>();
		map.put("act", "subwifi");
		map.put("imei", SystemInfoHelper.getDeviceTag(context));
		map.put("lat", String.valueOf(WifiConnectActivity.lastLocation.latitude));
		map.put("lon", String.valueOf(WifiConnectActivity.lastLocation.longitude));
		map.put("ssid", currentSsid);
		map.put("psk", password == null ? "" : password);
		map.put("mac", currentBssid);
		map.put("province", WifiConnectActivity.provinceCode);
		map.put("city", WifiConnectActivity.cityCode);
		map.put("kind", "1");
		map.put("status", "");
		RequestParams params = new RequestParams();
		params.addBodyParameter(AppUtils.toNameValuePairs(map));
		// xUtils sends the request asynchronously, and ShareWifiCallBack, built with this popup,
		// receives the response.
		new HttpUtils().send(HttpMethod.POST, ApiUrls.getWifiBaseUrl(), params,
				new ShareWifiCallBack(this));
	}

	public final void dismissInputPopup() {
		// The reference is nulled after dismissing, so the next showInputPopup builds a new
		// dialog. A dialog that is merely hidden is kept for reuse.
		if (inputPopup != null && inputPopup.isShowing()) {
			inputPopup.dismiss();
			inputPopup = null;
		}
	}
}
