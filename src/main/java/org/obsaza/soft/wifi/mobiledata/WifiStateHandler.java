/*
 * Receives ConnectionState messages for MobileData. On the first CONNECTED or TRUE state it
 * refreshes traffic, opens WifiConnectActivity with any scanned WiFi list and closes MobileData.
 */
package org.obsaza.soft.wifi.mobiledata;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import org.obsaza.soft.wifi.connect.ConnectionState;
import org.obsaza.soft.wifi.connect.WifiConnectActivity;

final class WifiStateHandler extends Handler {
	private MobileData mobileData;

	WifiStateHandler(MobileData mobileData) {
		super();
		this.mobileData = mobileData;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// A message without an obj is skipped by the null check below.
		ConnectionState connectionState = (ConnectionState) msg.obj;
		// 首次加载且WiFi已连接时，进入WiFi连接管理界面

		if (connectionState != null) {
			switch (connectionState) {
			case CONNECTED:
			case TRUE:
				// The flag is cleared first so later connected messages do nothing, which limits
				// the switch to one launch.
				if (mobileData.firstLoad) {
					mobileData.firstLoad = false;
					// 刷新程序流量信息
					mobileData.refreshTraffic();
					Intent intent = new Intent(mobileData.getBaseContext(), WifiConnectActivity.class);
					// The extra is left out when no scan list exists.
					if (mobileData.scanWifiList != null) {
						intent.putParcelableArrayListExtra("ArrayList<WifiInfoParcelable>", mobileData.scanWifiList);
					}
					mobileData.startActivity(intent);
					// finish after startActivity closes this screen, leaving the connect screen in
					// its place.
					mobileData.finish();
				}
				break;
			default:
				break;
			}
		}
	}

}
