/*
 * The account is read from a private preference file whose name the caller chooses, and is "" when
 * nothing is stored. The introduction flag and the sign come from a new ConfigPrefs built on the
 * kept context at every call.
 */
package org.obsaza.soft.wifi.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The login settings file given by name; the sign and the first-run flag are those of ConfigPrefs. */
public final class LoginPrefs {

	private final Context context;
	private final SharedPreferences prefs;

	public LoginPrefs(Context context, String name) {
		this.context = context;
		prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** The introduction pages are shown until the user has agreed once. */
	public boolean shouldShowIntroduction() {
		return new ConfigPrefs(context).isFirstLaunch();
	}

	public String getAccount() {
		return prefs.getString("account", "");
	}

	public String getSign() {
		return new ConfigPrefs(context).getWifiSign();
	}
}
