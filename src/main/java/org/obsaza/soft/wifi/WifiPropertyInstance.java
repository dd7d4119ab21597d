/*
 * Supplies the plugin framework's PropertyInstance with string properties stored in the app's
 * default SharedPreferences. It reports no auto-install or auto-start lists and debug off.
 */
package org.obsaza.soft.wifi;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.apkplug.app.PropertyInstance;

public final class WifiPropertyInstance implements PropertyInstance {

	private Context context;

	public WifiPropertyInstance(Context ctx) {
		context = ctx;
		// Written on every construction, so this property is "true" whenever an instance has been
		// made.
		setProperty("Start_Service_for_Init", "true");
	}

	@Override
	public String getProperty(String key) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		// A key that was never set returns null.
		return settings.getString(key, null);
	}

	@Override
	public void setProperty(String key, String value) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		// commit saves the edit to disk before returning.
		editor.commit();
	}

	@Override
	public String[] AutoInstall() {
		return null;
	}

	@Override
	public String[] AutoStart() {
		return null;
	}

	@Override
	public boolean Debug() {
		return false;
	}

}
