package org.obsaza.soft.wifi.connect;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Writes a static field, so the bound service is shared by all activity instances; the constructor
 * argument is not kept.
 */
final class WifiServiceConnection implements ServiceConnection {
	WifiServiceConnection(WifiConnectActivity paramWifiConnectActivity) {
	}

	@Override
	public final void onServiceDisconnected(ComponentName paramComponentName) {
		WifiConnectActivity.earnGoldService = null;
	}

	@Override
	public final void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder) {
		WifiConnectActivity.earnGoldService = ((EarnGoldBinder) paramIBinder).getService();
	}
}
