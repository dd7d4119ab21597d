/*
 * All values live as strings in the private file "WiFi_settings", and the getters return null when
 * nothing was saved. Each setter calls commit, which writes to disk before returning and so blocks
 * the calling thread.
 */
package org.obsaza.soft.wifi.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The user's own settings of the "My" screen: head portrait, background and signature. */
public final class SettingsPrefs {

	private final SharedPreferences prefs;

	public SettingsPrefs(Context context) {
		prefs = context.getSharedPreferences("WiFi_settings", Context.MODE_PRIVATE);
	}

	public String getHeadPortrait() {
		return prefs.getString("head_portrait", null);
	}

	public void setHeadPortrait(String path) {
		prefs.edit().putString("head_portrait", path).commit();
	}

	public void setUserBg(String path) {
		prefs.edit().putString("user_bg", path).commit();
	}

	public String getSignText() {
		return prefs.getString("signature", null);
	}

	public void saveSignature(String text) {
		prefs.edit().putString("signature", text).commit();
	}
}
