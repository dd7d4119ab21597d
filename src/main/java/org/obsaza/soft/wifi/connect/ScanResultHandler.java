/*
 * Turns messages posted to the service's handler into broadcasts with action
 * broadcase.scanwifi.service, and each broadcast replaces the service's serviceIntent. A what=1
 * message with a non-empty list broadcasts status 1 with the list under wifiinfo. An empty list
 * becomes what=-1, which retries once, and what=-2 broadcasts status -2.
 */
package org.obsaza.soft.wifi.connect;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

final class ScanResultHandler extends Handler {
	private ScanWifiService service;

	ScanResultHandler(ScanWifiService service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			ArrayList list = (ArrayList) msg.obj;
			if ((list != null) && (list.size() > 0)) {
				// A scan that finds networks re-arms the retry for the next empty one.
				this.service.retryOnEmpty = true;
				this.service.serviceIntent = new Intent();
				this.service.serviceIntent.putExtra("status", 1);
				this.service.serviceIntent.putParcelableArrayListExtra("wifiinfo", list);
				this.service.serviceIntent.setAction("broadcase.scanwifi.service");
				this.service.sendBroadcast(this.service.serviceIntent);
				return;
			}
			// Example: with retryOnEmpty true, an empty list posts -1, which clears the flag and
			// scans again. If that scan is also empty, -1 broadcasts status -1 and re-arms the
			// flag.
			this.service.resultHandler.sendEmptyMessage(-1);
			return;
		case -1:
			// The first empty result triggers one more scan before it is reported.
			if (this.service.retryOnEmpty) {
				this.service.retryOnEmpty = false;
				this.service.scanWifi();
				return;
			}
			this.service.retryOnEmpty = true;
			this.service.serviceIntent = new Intent();
			this.service.serviceIntent.putExtra("status", -1);
			this.service.serviceIntent.putExtra("info", "获取不到任何WiFi信号");
			this.service.serviceIntent.setAction("broadcase.scanwifi.service");
			this.service.sendBroadcast(this.service.serviceIntent);
			return;
		case -2:
			this.service.serviceIntent = new Intent();
			this.service.serviceIntent.putExtra("status", -2);
			this.service.serviceIntent.putExtra("info", "ARP欺骗");
			this.service.serviceIntent.setAction("broadcase.scanwifi.service");
			this.service.sendBroadcast(this.service.serviceIntent);
		}
	}
}
