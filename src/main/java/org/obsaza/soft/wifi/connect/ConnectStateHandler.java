package org.obsaza.soft.wifi.connect;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;
import org.obsaza.soft.wifi.util.NotificationHelper;
import org.obsaza.soft.wifi.webutils.WebViewUtil;

/**
 * Takes NetworkDetector's verdict for the connected network: what 1 = online (obj is the reply
 * JSON, items[0].url the speed-test address), what -1 = a login page is in the way (obj is the
 * SSID), anything else = no network.
 */
final class ConnectStateHandler extends Handler {
	private WifiListHeader header;

	ConnectStateHandler(WifiListHeader header) {
		this.header = header;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			WifiListHeader.connectionStatus = "yes";
			removeCallbacks(header.authRunnable);
			if (header.authDialog != null) {
				header.authDialog.cancelNotification();
			}
			if (msg.obj != null) {
				try {
					header.redirectUrl = new JSONObject(msg.obj.toString()).getJSONArray("items")
							.getJSONObject(0).getString("url");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Asks the server whether this network is shared and certified.
			header.uploadSelection();
			if (WifiConnectActivity.earnGoldService != null) {
				WifiConnectActivity.earnGoldService.startTicker();
			}
			break;
		case -1:
			// The notification is posted once per login-needed spell, not on every re-check.
			if (!WifiListHeader.connectionStatus.equals("authentication")) {
				WifiListHeader.connectionStatus = "authentication";
				header.authDialog = new NotificationHelper(header.context);
				Intent intent = new Intent();
				intent.putExtra("url", "http://www.baidu.com");
				intent.putExtra("needAuthentication", true);
				intent.setClass(header.context, WebViewUtil.class);
				header.authDialog.showNotification(intent, "点击登录" + msg.obj, "此WiFi已连接,需要登录认证");
			}
			break;
		default:
			WifiListHeader.connectionStatus = "no";
			break;
		}
	}
}
