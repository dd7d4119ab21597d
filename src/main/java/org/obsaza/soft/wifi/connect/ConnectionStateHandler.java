/*
 * Turns each ConnectionState posted to the handler into updates of the activity's Wi-Fi page.
 * Switching Wi-Fi on or off updates the switch and the shared static wifiEnabled flag. The other
 * states show the connected, connecting, disconnecting or disconnected views. The activity's
 * connected flag stops CONNECTED and CONNECTING from redrawing once a connection is shown, and
 * each way out of a connection clears that flag.
 */
package org.obsaza.soft.wifi.connect;

import android.net.wifi.WifiInfo;
import android.os.Handler;
import android.os.Message;

/**
 * Updates the Wi-Fi page whenever a new connection state is posted.
 */
final class ConnectionStateHandler extends Handler {
	/**
	 * Activity whose views and flags every case reads or updates; it is set once by the
	 * constructor.
	 */
	private WifiConnectActivity activity;

	ConnectionStateHandler(WifiConnectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		// The state travels in message.obj; a message without one changes nothing.
		ConnectionState state = (ConnectionState) message.obj;
		if (state != null) {
			switch (state) {
				// Acts only on an actual change, so repeated FALSE messages don't close the page
				// twice.
				case FALSE:
					// Wi-Fi was switched off
					if (WifiConnectActivity.wifiEnabled) {
						activity.wifiSwitch.setChecked(false);
						WifiConnectActivity.wifiEnabled = false;
						activity.onWifiClosed();
					}
					break;
				case TRUE:
					// Wi-Fi was switched on
					if (!WifiConnectActivity.wifiEnabled) {
						activity.wifiSwitch.setChecked(true);
						WifiConnectActivity.wifiEnabled = true;
					}
					break;
				case CONNECTED:
					{
						WifiInfo connectionInfo = activity.wifiManager.getConnectionInfo();
						// An SSID that is null, empty, "0x" or "<unknown ssid>" counts as no
						// network. The connected check lets this branch run once, until another
						// state clears the flag.
						if (connectionInfo != null && connectionInfo.getSSID() != null
								&& !connectionInfo.getSSID().equals("") && !connectionInfo.getSSID().equals("0x")
								&& !connectionInfo.getSSID().equals("<unknown ssid>") && !activity.connected) {
							activity.connected = true;
							activity.showConnected(connectionInfo, true);
							String ip = WifiConnectMenu1.formatIpAddress(connectionInfo.getIpAddress());
							// only once an address has been assigned
							if (!activity.ipReported && !ip.equals("0.0.0.0")) {
								// The geo lookup needs a last location plus non-empty city and
								// province codes.
								if (WifiConnectActivity.lastLocation != null && !WifiConnectActivity.cityCode.equals("")
										&& !WifiConnectActivity.provinceCode.equals("")) {
									activity.startGeoLookup();
								}
								activity.onIpObtained();
							}
							activity.dismissProgressBar();
						}
						break;
					}
				case CONNECTING:
					{
						WifiInfo connectionInfo = activity.wifiManager.getConnectionInfo();
						if (connectionInfo != null && connectionInfo.getSSID() != null
								&& !connectionInfo.getSSID().equals("") && !connectionInfo.getSSID().equals("0x")
								&& !connectionInfo.getSSID().equals("<unknown ssid>") && !activity.connected) {
							activity.showConnecting(connectionInfo);
						}
						break;
					}
				case DISCONNECTED:
					activity.dismissProgressBar();
					activity.connected = false;
					activity.needRescan = true;
					activity.showDisconnected();
					break;
				case DISCONNECTING:
					{
						// Cleared even when the SSID is unusable, so a later CONNECTED can show
						// the network again.
						activity.connected = false;
						WifiInfo connectionInfo = activity.wifiManager.getConnectionInfo();
						if (connectionInfo != null && connectionInfo.getSSID() != null
								&& !connectionInfo.getSSID().equals("") && !connectionInfo.getSSID().equals("0x")
								&& !connectionInfo.getSSID().equals("<unknown ssid>")) {
							activity.needRescan = true;
							activity.showDisconnecting(connectionInfo);
						}
						break;
					}
				// These three states share the plain not-connected view, with no network details.
				case SUSPENDED:
				case UNKNOWN:
				case OTHER:
					activity.connected = false;
					activity.needRescan = true;
					activity.dismissProgressBar();
					activity.showConnected(null, false);
					break;
				default:
					break;
			}
		}
	}
}
