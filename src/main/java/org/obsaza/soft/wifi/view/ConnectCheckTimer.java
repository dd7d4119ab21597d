/*
 * One-shot check run after a connection attempt: it waits 10 s, ignoring ticks, then reads the
 * current SSID from WifiManager. If Wi-Fi is on and the SSID, stripped of quotes, equals the
 * popup's currentSsid, it saves SSID, BSSID and password, shares the network and closes the input
 * popup. If no usable SSID is found, it resets the status and reports a wrong password.
 */
package org.obsaza.soft.wifi.view;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.CountDownTimer;

import org.obsaza.soft.wifi.bean.WifiInfoDB;
import org.obsaza.soft.wifi.util.ToastUtil;

final class ConnectCheckTimer extends CountDownTimer {

	private WifiSharePopup dialog;

	public ConnectCheckTimer(WifiSharePopup dialog, long millisInFuture,
			long countDownInterval) {
		super(10000L, 1000L);
		this.dialog = dialog;
	}

	@Override
	public final void onFinish() {
		WifiManager wifiManager = (WifiManager) this.dialog.context
				.getSystemService(Context.WIFI_SERVICE);
		String ssid = wifiManager.getConnectionInfo().getSSID();
		// Null, empty, "0x" and "<unknown ssid>" are all treated as having no connection, as is
		// Wi-Fi being switched off.
		if ((ssid != null) && (!ssid.equals("")) && !ssid.equals("0x")
				&& !ssid.equals("<unknown ssid>") && wifiManager.isWifiEnabled()) {
			// getSSID wraps UTF-8 names in double quotes, so "\"Cafe\"" becomes "Cafe" before the
			// comparison.
			ssid = ssid.replace("\"", "");
			// When connected to some other network, nothing is saved and no message is shown.
			if (ssid.equals(this.dialog.currentSsid)) {
				WifiInfoDB wifiInfo = new WifiInfoDB();
				wifiInfo.setBSSID(this.dialog.currentBssid);
				wifiInfo.setPWD(dialog.password);
				wifiInfo.setSSID(this.dialog.currentSsid);
				this.dialog.wifiInfoDao.saveWifiInfo(wifiInfo);
				dialog.share();
				this.dialog.dismissInputPopup();
			}
		} else {
			this.dialog.connectManager
					.showStatus("未连接", "请连接免费WiFi");
			ToastUtil.show(this.dialog.context, "密码错误,请重新输入", true);
		}
	}

	@Override
	public final void onTick(long millisUntilFinished) {
	}

}
