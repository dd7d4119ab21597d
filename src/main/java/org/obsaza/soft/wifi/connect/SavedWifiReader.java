package org.obsaza.soft.wifi.connect;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Copies the passwords of the phone's saved networks from the supplicant's configuration into
 * prefs "wifiinfo": "<ssid>" = key management, "<ssid>_wifiPwd" = password. The file is readable
 * only where the system lets this app read it; otherwise nothing is copied.
 */
final class SavedWifiReader implements Runnable {
	private static final String CONFIG_FILE = "/data/misc/wifi/wpa_supplicant.conf";
	private Context context;

	SavedWifiReader(Context context) {
		this.context = context;
	}

	@Override
	public final void run() {
		SharedPreferences.Editor editor = context.getSharedPreferences("wifiinfo", Context.MODE_PRIVATE).edit();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(CONFIG_FILE));
			String ssid = null, keyMgmt = null, pwd = null;
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.startsWith("network={")) {
					ssid = keyMgmt = pwd = null;
				} else if (line.startsWith("ssid=")) {
					ssid = unquote(line.substring(5));
				} else if (line.startsWith("key_mgmt=")) {
					keyMgmt = line.substring(9);
				} else if (line.startsWith("psk=") || line.startsWith("wep_key0=")) {
					pwd = unquote(line.substring(line.indexOf('=') + 1));
				} else if (line.equals("}") && ssid != null && pwd != null) {
					editor.putString(ssid, keyMgmt == null ? "" : keyMgmt);
					editor.putString(ssid + "_wifiPwd", pwd);
				}
			}
			editor.commit();
		} catch (IOException e) {
			// Not readable here: the service keeps marking saved networks with "id:".
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private static String unquote(String value) {
		return value.startsWith("\"") && value.endsWith("\"") && value.length() > 1
				? value.substring(1, value.length() - 1) : value;
	}
}
