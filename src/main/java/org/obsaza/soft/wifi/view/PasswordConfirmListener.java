/*
 * Handles the confirm button of the password input popup. It reads the typed password into the
 * share popup and, when it has at least 8 characters, disconnects and has WifiHelper build and
 * enable a configuration for the chosen network. On success it saves SSID, BSSID and password and
 * starts a ConnectCheckTimer that checks the connection 10 s later. On failure, or with a short
 * password, it shows an error toast.
 */
package org.obsaza.soft.wifi.view;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.view.View;

import org.obsaza.soft.wifi.bean.WifiInfoDB;
import org.obsaza.soft.wifi.util.ToastUtil;
import org.obsaza.soft.wifi.util.WifiHelper;

final class PasswordConfirmListener implements View.OnClickListener {

	private WifiSharePopup dialog;

	PasswordConfirmListener(WifiSharePopup dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		// Stored on the popup rather than kept locally, because ConnectCheckTimer and
		// ShareWifiCallBack later read dialog.password.
		this.dialog.password = this.dialog.inputPopup.getPwdInput()
				.getText().toString();
		// The length counts characters, so "1234567" (7) is rejected and "12345678" (8) passes.
		if ((this.dialog.password != null)
				&& (this.dialog.password.length() >= 8)) {
			// Disconnect current network
			((WifiManager) this.dialog.context
					.getSystemService(Context.WIFI_SERVICE)).disconnect();
			WifiHelper wifiHelper = this.dialog.wifiHelper;
			String ssid = dialog.wifiInfo.getSSID();
			String password = this.dialog.password;
			dialog.wifiInfo.getBSSID();
			WifiConfiguration wifiConfiguration = wifiHelper
					.createConfiguration(ssid, password,
							dialog.wifiInfo.getTag());
			// When the configuration cannot be enabled, the user is told the password is wrong and
			// the status is reset to not connected.
			if (this.dialog.wifiHelper
					.enableConfiguration(wifiConfiguration)) {
				ToastUtil.show(this.dialog.context, "正在验证您输入的密码", true);
				// The entry is saved here, before ConnectCheckTimer has checked whether the
				// connection came up.
				WifiInfoDB wifiInfo = new WifiInfoDB();
				wifiInfo.setBSSID(this.dialog.wifiInfo.getBSSID());
				wifiInfo.setPWD(this.dialog.password);
				wifiInfo.setSSID(this.dialog.wifiInfo.getSSID());
				this.dialog.wifiInfoDao.saveWifiInfo(wifiInfo);
				new ConnectCheckTimer(this.dialog, 10000L,
						1000L).start();

			} else {
				ToastUtil.show(this.dialog.context, "密码错误,请重新输入", true);
				this.dialog.connectManager
						.showStatus("未连接", "请连接免费WiFi");
			}
		} else {
			ToastUtil.show(this.dialog.context, "请输入八位以上密码", true);
		}
	}

}
