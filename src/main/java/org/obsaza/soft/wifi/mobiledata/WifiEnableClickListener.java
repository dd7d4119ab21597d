/*
 * On click, refreshes MobileData's traffic figures, asks its WifiManager to turn WiFi on and shows
 * a toast saying WiFi is being enabled.
 */
package org.obsaza.soft.wifi.mobiledata;

import android.view.View;

import org.obsaza.soft.wifi.util.ToastUtil;

/**
 * 点击开启WiFi的监听
 */
final class WifiEnableClickListener implements View.OnClickListener {
	private MobileData mobileData;

	WifiEnableClickListener(MobileData mobileData) {
		this.mobileData = mobileData;
	}

	@Override
	public final void onClick(View v) {
		// 刷新流量
		mobileData.refreshTraffic();
		mobileData.wifiManager.setWifiEnabled(true);
		// 提示开启Wifi
		ToastUtil.showToast(mobileData.getBaseContext(), "正在开启WiFi...", true);
	}

}
