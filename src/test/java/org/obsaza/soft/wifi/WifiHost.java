/*
 * Stands in for the system side of the Wi-Fi radio. setWifiEnabled broadcasts only a real change:
 * a sticky state broadcast carrying the new and previous states, plus a scan-results broadcast
 * when the radio comes on. Turning the radio off first runs disconnect. disconnect does nothing
 * unless a Wi-Fi network is joined. Otherwise it clears the connection and DHCP info, marks Wi-Fi
 * disconnected and makes mobile data the active network if it is connected. It then sends the
 * network-state and connectivity broadcasts as sticky broadcasts, so receivers registered later
 * still see them.
 */
package org.obsaza.soft.wifi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

/**
 * The system's part of the Wi-Fi radio, which Robolectric leaves out: when the app turns Wi-Fi on or off, the sticky
 * state broadcast, and once the radio is on, scan results; when it disconnects or turns Wi-Fi off, the network is
 * dropped and the disconnected state broadcast sticky (the reverse of {@link Phone#connect}). A reconnect only asks
 * the radio to try: the join, if the access point accepts it, is {@link Phone#connect}.
 */
@Implements(WifiManager.class)
public class WifiHost extends ShadowWifiManager {

	@Implementation
	@Override
	protected boolean setWifiEnabled(boolean on) {
		// The old state is read before super changes it, so the change can be detected.
		boolean was = isWifiEnabled();
		super.setWifiEnabled(on);
		// Setting the state it already has broadcasts nothing and still returns true.
		if (was != on) {
			Application app = RuntimeEnvironment.getApplication();
			// The network is dropped before the disabled broadcast, so its receivers already see
			// no Wi-Fi connection.
			if (!on)
				disconnect();
			app.sendStickyBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
					.putExtra(WifiManager.EXTRA_WIFI_STATE, on ? WifiManager.WIFI_STATE_ENABLED : WifiManager.WIFI_STATE_DISABLED)
					.putExtra(WifiManager.EXTRA_PREVIOUS_WIFI_STATE, on ? WifiManager.WIFI_STATE_DISABLED : WifiManager.WIFI_STATE_ENABLED));
			// Scan results are a plain broadcast, so only receivers registered at this moment hear
			// it.
			if (on)
				app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		}
		return true;
	}

	@Implementation
	protected boolean disconnect() {
		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo joined = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// A Wi-Fi network that is absent or not connected sends no broadcasts.
		if (joined == null || !joined.isConnected())
			return true; // nothing joined: nothing changes
		WifiInfo none = ShadowWifiInfo.newInstance();
		shadowOf(none).setSupplicantState(SupplicantState.DISCONNECTED);
		setConnectionInfo(none);
		setDhcpInfo(new android.net.DhcpInfo());
		// The Wi-Fi network stays available with subtype 0 but is disconnected in both its
		// detailed and its coarse state.
		NetworkInfo net = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0,
				true, NetworkInfo.State.DISCONNECTED);
		NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// mobile data takes over where it is on (null forgets every network, so they are given back)
		shadowOf(cm).setActiveNetworkInfo(mobile != null && mobile.isConnected() ? mobile : null);
		// The mobile entry is put back after setActiveNetworkInfo, so a later getNetworkInfo for
		// mobile still finds it.
		if (mobile != null)
			shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, net);
		app.sendStickyBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, net));
		// The connectivity broadcast comes after the Wi-Fi one, so its receivers see the new
		// active network already in place.
		app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		return true;
	}

	@Implementation
	@Override
	protected boolean reconnect() {
		return true; // the network stays as it is
	}
}
