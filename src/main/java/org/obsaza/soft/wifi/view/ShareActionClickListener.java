/*
 * Click listener built with a WifiSharePopup and an action code; onClick takes the branch for that
 * code and, except in the free-network case, always dismisses the popup afterwards. The share
 * branch checks, in order, the network's tag, the last location, the live Wi-Fi connection and the
 * popup's wifiInfo. It then either asks for a password or posts the network's details to the Wi-Fi
 * API with HttpUtils, and ShareWifiCallBack receives the reply.
 */
package org.obsaza.soft.wifi.view;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.tencent.connect.dataprovider.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.obsaza.soft.wifi.bean.WifiInfoDB;
import org.obsaza.soft.wifi.connect.WifiConnectActivity;
import org.obsaza.soft.wifi.util.ApiUrls;
import org.obsaza.soft.wifi.util.SystemInfoHelper;
import org.obsaza.soft.wifi.util.ToastUtil;
import org.obsaza.soft.wifi.webutils.WebViewUtil;

/**
 * Handles the action chosen by showStatePopup: 1 already shared, 2 share, 3 open the web login
 * page, 4 still fetching.
 */
final class ShareActionClickListener implements View.OnClickListener {
	private final int action;
	private WifiSharePopup popup;
	ShareActionClickListener(WifiSharePopup popup,int action){
		this.popup = popup;
		this.action = action;
	}
	@Override
	public final void onClick(View v) {
		// A code outside 1 to 4 matches no case and only dismisses the popup.
		switch (action) {
		case 1:
			ToastUtil.show(popup.context, "已共享", true);
			break;
		case 2: {
			if (popup.wifiInfo != null && popup.wifiInfo.getTag() == 1) {
				ToastUtil.showTip(popup.context, "此WiFi为免费WiFi,无需共享", true);
				// Returning here skips the final dismiss, so the popup stays open. Every break
				// below dismisses it.
				return;
			}
			if(WifiConnectActivity.lastLocation == null)
			{
				ToastUtil.show(popup.context, "无法获取您的位置,分享失败", true);
				break;
			}
			// The coordinates and the province and city codes are read from WifiConnectActivity's
			// static fields at click time; the codes are sent as they are, even when empty.
			double lat = WifiConnectActivity.lastLocation.latitude;
			double lon = WifiConnectActivity.lastLocation.longitude;
			String provinceCode = WifiConnectActivity.provinceCode;
			String cityCode = WifiConnectActivity.cityCode;
			WifiManager wifiManager = (WifiManager) popup.context.getSystemService(Context.WIFI_SERVICE);  
			WifiInfo connectionInfo = wifiManager.getConnectionInfo();
			// Reads the live connection; a null or empty SSID, "0x" and "<unknown ssid>" all count
			// as not connected.
			if(connectionInfo==null
					||connectionInfo.getSSID()==null
					||connectionInfo.getSSID().equals("")
					||connectionInfo.getSSID().equals("0x")||connectionInfo.getSSID().equals("<unknown ssid>")){
				ToastUtil.show(popup.context, "请连接wifi", true);
				break;
			}
			// All double quotes are stripped, e.g. "Home" with quotes becomes Home.
			popup.currentSsid = connectionInfo.getSSID().replace("\"", "").toString();
			// The live SSID and BSSID are kept on the popup; the SSID also titles the password
			// dialog below.
			popup.currentBssid = connectionInfo.getBSSID();

			String wifiUrl = ApiUrls.getWifiBaseUrl();
			RequestParams params = new RequestParams();
			if (popup.wifiInfo == null) {
				ToastUtil.showTip(popup.context, "请稍候再共享", true);
				break;
			}
			// The stored password is looked up by the popup's wifiInfo SSID and BSSID, not by the
			// live connection read above, while ssid and mac in the request come from the live
			// connection.
			WifiInfoDB db = popup.wifiInfoDao.getWifiInfo(
					popup.wifiInfo.getSSID(), popup.wifiInfo.getBSSID());  //找出自己的wifi
			if (popup.wifiInfo.getTag() == 1) {
				ToastUtil.showTip(popup.context, "此WiFi为免费WiFi,无需共享", true);
				break;
			}
			// Without a stored row or password, the user is asked for one in a dialog titled with
			// the live SSID.
			if (db == null) {
				popup.showInputPopup(popup.currentSsid);
				break;
			}
			if (db.getPWD() == null) {
				popup.showInputPopup(popup.currentSsid);
				break;
			} else {
				if (db != null) {
					popup.password = db.getPWD();
				}
				// The device tag is what the request sends as imei.
				String tag = SystemInfoHelper.getDeviceTag(popup.context);

				new ArrayList<BasicNameValuePair>();
				Map<String, String> map = new HashMap<String, String>();
				map.put("act", "subwifi");
				map.put("imei", tag);
				map.put("lat", String.valueOf(lat));
				map.put("lon", String.valueOf(lon));
				map.put("ssid", popup.currentSsid);
				// A null password is sent as an empty string.
				if(popup.password==null){
					popup.password = "";
				}
				map.put("psk", popup.password);
				map.put("mac", connectionInfo.getBSSID());
				map.put("province", provinceCode);
				map.put("city", cityCode);
				map.put("kind", "1"); // kind = 1 表示用户共享
				map.put("status", "");
				// All fields reach the server only through this one body parameter built from
				// map, so any new field must be put in the map before this line.
				java.util.List<org.apache.http.NameValuePair> pairs = AppUtils.toNameValuePairs(map);
				params.addBodyParameter(pairs);
				// 创建一个HttpUtils对象
				HttpUtils httpUtils = new HttpUtils();
				// The request is asynchronous: this method dismisses the popup before any reply
				// arrives.
				httpUtils.send(HttpMethod.POST, wifiUrl, params,
						new ShareWifiCallBack(popup));
			}
			break;
		}
		case 3:
			Intent intent = new Intent();
			intent.setClass(popup.context, WebViewUtil.class);
			// A fixed page URL is passed in the "url" extra, and the screen is started through
			// popup.activity.
			intent.putExtra("url", "http://www.baidu.com");// 传递值
			popup.activity.startActivity(intent);
			break;
		case 4:
			ToastUtil.show(popup.context, "正在获取中,请稍候", true);
			break;
		}
		// Reached on every break path, errors included. The share result arrives later in
		// ShareWifiCallBack.
		popup.dismiss();
	}
}
