/*
 * Keeps the activity's scanService field pointing at the bound ScanWifiService while the binding
 * is live, and sets it to null once the service disconnects.
 */
package org.obsaza.soft.wifi.connect;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class ScanServiceConnection implements ServiceConnection {
	private WifiConnectActivity activity;

	ScanServiceConnection(WifiConnectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		this.activity.scanService = null;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder binder) {
		this.activity.scanService = ((ServiceBinder) binder).getService();
	}
}
