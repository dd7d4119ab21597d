/*
 * Publishes the service from EarnGoldBinder in WifiConnectActivity's static earnGoldService on
 * connect and clears it on disconnect. The constructor's activity argument is not kept.
 */
package org.obsaza.soft.wifi.connect;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class WifiServiceConnection implements ServiceConnection {
	WifiServiceConnection(WifiConnectActivity activity) {
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		WifiConnectActivity.earnGoldService = null;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder binder) {
		WifiConnectActivity.earnGoldService = ((EarnGoldBinder) binder).getService();
	}
}
