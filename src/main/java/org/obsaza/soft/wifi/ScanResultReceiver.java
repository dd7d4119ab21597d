/*
 * Receives the scan broadcast and forwards it to the fragment's handler, keeping the fragment's
 * wifiList in step.
 */
package org.obsaza.soft.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.util.List;

import org.obsaza.soft.wifi.bean.WifiInfoParcelable;

/** Turns the root ScanWifiService's broadcasts into ScanHandler messages: 1 with the list, -1 for none. */
final class ScanResultReceiver extends BroadcastReceiver {
	private WifiConnectFragment fragment;
	private Handler handler;

	ScanResultReceiver(WifiConnectFragment fragment, Handler handler) {
		this.fragment = fragment;
		this.handler = handler;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		List<WifiInfoParcelable> list = intent.getParcelableArrayListExtra("wifiinfo");
		// A missing status counts as -1. A status of 1 with a null or empty list is treated as a
		// failure too.
		if (intent.getIntExtra("status", -1) == 1 && list != null && list.size() > 0) {
			// The list is copied into wifiList before the message is sent, so the list already
			// holds the new results when the handler runs.
			this.fragment.wifiList.clear();
			this.fragment.wifiList.addAll(list);
			this.handler.sendMessage(Message.obtain(this.handler, 1, list));
		} else {
			this.handler.sendEmptyMessage(-1);
		}
	}
}
