package org.obsaza.soft.wifi.connect;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class ScanServiceConnection implements ServiceConnection {
	private WifiConnectActivity activity;

	ScanServiceConnection(WifiConnectActivity paramWifiConnectActivity) {
		this.activity = paramWifiConnectActivity;
	}

	@Override
	public final void onServiceDisconnected(ComponentName paramComponentName) {
		// Null after an unexpected disconnect, so users of scanService must check for null.
		this.activity.scanService = null;
	}

	@Override
	public final void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder) {
		// The cast holds only for a same-process ServiceBinder; any other binder throws
		// ClassCastException.
		this.activity.scanService = ((ServiceBinder) paramIBinder).getService();
	}
}
