/*
 * init must run before getAppParams to give real values; until then both entries are empty
 * strings.
 */
package org.obsaza.soft.wifi.util;

import android.content.Context;
import android.content.pm.PackageManager;

/** Reads the app's parameters (package name and version name) once at start. */
public final class AppInitializer {

	private static String[] params = { "", "" };

	private AppInitializer() {
	}

	public static void init(Context context) {
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// If the version can't be read, the version entry stays empty but the package name is
			// still stored.
			e.printStackTrace();
		}
		params = new String[] { context.getPackageName(), version };
	}

	public static String[] getAppParams() {
		// Returns the stored array itself, so a change made by one caller is seen by all.
		return params;
	}
}
