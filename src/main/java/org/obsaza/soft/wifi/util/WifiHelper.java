/*
 * createConfiguration builds or finds a WifiConfiguration, and enableConfiguration adds and joins
 * it. SSIDs are matched in the quoted form the configurations store, so Home is looked up with
 * quote marks around it.
 */
package org.obsaza.soft.wifi.util;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/** Joins Wi-Fi networks through the WifiManager. */
public final class WifiHelper {

	private final WifiManager wifiManager;

	public WifiHelper(Context context) {
		// The application context keeps the manager from holding on to an Activity.
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	public WifiInfo getConnectionInfo() {
		return wifiManager.getConnectionInfo();
	}

	public void disableNetwork(int netId) {
		wifiManager.disableNetwork(netId);
		wifiManager.disconnect();
	}

	/**
	 * A configuration for the network: type 1 open, 2 WEP, 3 WPA/WPA2, 4 the one saved on the
	 * phone for this SSID (null if there is none).
	 */
	public WifiConfiguration createConfiguration(String ssid, String password, int type) {
		String quoted = "\"" + ssid + "\"";
		WifiConfiguration saved = findSaved(quoted);
		if (type == 4)
			return saved;
		// The saved entry is removed so that the new one, whose networkId stays -1, replaces it
		// when enableConfiguration adds it.
		if (saved != null)
			wifiManager.removeNetwork(saved.networkId);
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = quoted;
		if (type == 1) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else if (type == 2) {
			// The quote marks give the WEP key, and the passphrase below, as ASCII text rather
			// than hex.
			config.wepKeys[0] = "\"" + password + "\"";
			config.wepTxKeyIndex = 0;
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
		} else {
			// Type 3, and any value other than 1, 2 and 4, ends here as a WPA/WPA2 network with a
			// pre-shared key.
			config.preSharedKey = "\"" + password + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		}
		return config;
	}

	/** Adds the configuration if it is new and connects to it; false if that fails. */
	public boolean enableConfiguration(WifiConfiguration config) {
		if (config == null)
			return false;
		int netId = config.networkId;
		// A saved configuration already has an id. A new one is added first, and addNetwork gives
		// -1 when that fails.
		if (netId == -1)
			netId = wifiManager.addNetwork(config);
		if (netId == -1)
			return false;
		// Passing true makes the system turn the other networks off so this one is tried. The
		// method returns the result of enableNetwork, not that of the reconnect.
		boolean enabled = wifiManager.enableNetwork(netId, true);
		wifiManager.saveConfiguration();
		wifiManager.reconnect();
		return enabled;
	}

	private WifiConfiguration findSaved(String quotedSsid) {
		if (wifiManager.getConfiguredNetworks() != null)
			for (WifiConfiguration config : wifiManager.getConfiguredNetworks())
				if (quotedSsid.equals(config.SSID))
					return config;
		return null;
	}
}
