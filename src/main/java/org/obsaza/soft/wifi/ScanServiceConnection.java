/*
 * Keeps WifiActivity.scanService in step with the binding: set from ScanBinder when the service
 * connects and set to null when it drops, so users of the field must check for null.
 */
package org.obsaza.soft.wifi;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class ScanServiceConnection implements ServiceConnection {
	private WifiActivity activity;

	ScanServiceConnection(WifiActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder binder) {
		this.activity.scanService = ((ScanBinder) binder).getService();
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		this.activity.scanService = null;
	}
}
