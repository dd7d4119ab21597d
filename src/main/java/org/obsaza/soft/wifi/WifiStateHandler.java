/*
 * Maps each state onto WifiActivity's wifiSwitch, its connectFragment and a rescan.
 */
package org.obsaza.soft.wifi;

import android.net.wifi.WifiInfo;
import android.os.Handler;
import android.os.Message;

import org.obsaza.soft.wifi.connect.ConnectionState;

/** Shows each ConnectionState posted by WifiStateReceiver on the switch and the Wi-Fi tab's header. */
final class WifiStateHandler extends Handler {
	private WifiActivity activity;

	WifiStateHandler(WifiActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		ConnectionState state = (ConnectionState) msg.obj;
		// A message that carries no ConnectionState is dropped.
		if (state == null)
			return;
		WifiConnectFragment fragment = this.activity.connectFragment;
		// Connection info is read once per message, even for states that do not use it.
		WifiInfo info = this.activity.wifiManager.getConnectionInfo();
		switch (state) {
		case FALSE:
			this.activity.wifiSwitch.setChecked(false);
			fragment.resetState();
			break;
		case TRUE:
			this.activity.wifiSwitch.setChecked(true);
			break;
		// After a connect, the fragment is updated first, and then a rescan refreshes the list.
		case CONNECTED:
			fragment.updateConnection(info, this.activity.isWifiConnected());
			this.activity.rescan();
			break;
		case CONNECTING:
			fragment.showConnectingState(info);
			break;
		case DISCONNECTED:
			fragment.resetState();
			break;
		case DISCONNECTING:
			fragment.showDisconnectingState(info);
			break;
		// Any other state passes no info and false to updateConnection.
		default:
			fragment.updateConnection(null, false);
			break;
		}
	}
}
