/*
 * Turns each message from the scan worker into one broadcast and stores the intent on the service
 * before sending it.
 */
package org.obsaza.soft.wifi;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/** Broadcasts the root ScanWifiService's results as "broadcase.scanwifi.service": status 1 with the list, -1 with the text. */
final class ResultHandler extends Handler {
	private ScanWifiService service;

	ResultHandler(ScanWifiService service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		this.service.scanIntent = new Intent("broadcase.scanwifi.service");
		if (msg.what == 1) {
			this.service.scanIntent.putExtra("status", 1);
			// what 1 must carry an ArrayList of parcelables and any other what must carry a
			// String, or the cast throws.
			this.service.scanIntent.putParcelableArrayListExtra("wifiinfo", (ArrayList) msg.obj);
		} else {
			this.service.scanIntent.putExtra("status", -1);
			this.service.scanIntent.putExtra("info", (String) msg.obj);
		}
		this.service.sendBroadcast(this.service.scanIntent);
	}
}
