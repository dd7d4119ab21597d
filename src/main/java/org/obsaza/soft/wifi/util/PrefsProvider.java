/*
 * Each getter builds a new store object over the kept context; nothing is cached between calls.
 */
package org.obsaza.soft.wifi.util;

import android.content.Context;

/** Hands out the app's preference stores. */
public final class PrefsProvider {

	private final Context context;

	public PrefsProvider(Context context) {
		this.context = context;
	}

	public ConfigPrefs getConfigPrefs() {
		return new ConfigPrefs(context);
	}

	public SettingsPrefs getSettingsPrefs() {
		return new SettingsPrefs(context);
	}
}
