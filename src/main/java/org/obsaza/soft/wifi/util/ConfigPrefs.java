/*
 * Thin wrapper over one SharedPreferences file. Each getter reads the current value with a fixed
 * default, and each setter writes one key with commit, which blocks until the value is on disk.
 */
package org.obsaza.soft.wifi.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's settings file "WiFi_config": the server's sign, the launch image, first-run flags. */
public final class ConfigPrefs {

	private final SharedPreferences prefs;

	public ConfigPrefs(Context context) {
		prefs = context.getSharedPreferences("WiFi_config", Context.MODE_PRIVATE);
	}

	public String getWifiSign() {
		// Null when never set. requestSignIn in WifiMyItemClickListener reads this same key
		// directly.
		return prefs.getString("WiFi_sign", null);
	}

	public String getSign() {
		// Alias of getWifiSign; both read the same key.
		return getWifiSign();
	}

	public void setWifiSign(String sign) {
		prefs.edit().putString("WiFi_sign", sign).commit();
	}

	public String getLaunchImage() {
		return prefs.getString("launch_image", null);
	}

	public void setLaunchImage(String name) {
		prefs.edit().putString("launch_image", name).commit();
	}

	public String getLaunchImageId() {
		return prefs.getString("launch_image_id", null);
	}

	public void setLaunchImageId(String id) {
		prefs.edit().putString("launch_image_id", id).commit();
	}

	/** Whether the guide overlay of the main screen is still to be shown. */
	public boolean shouldShowGuide() {
		// Defaults to true, so a fresh install shows the guide until setShowGuide(false) is
		// stored.
		return prefs.getBoolean("show_guide", true);
	}

	public void setShowGuide(boolean show) {
		prefs.edit().putBoolean("show_guide", show).commit();
	}

	public boolean isFirstLaunch() {
		// True until setFirstLaunch(false) is stored.
		return prefs.getBoolean("first_launch", true);
	}

	public void setFirstLaunch(boolean first) {
		prefs.edit().putBoolean("first_launch", first).commit();
	}
}
