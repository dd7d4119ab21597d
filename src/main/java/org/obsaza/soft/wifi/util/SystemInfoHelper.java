/*
 * These are static helpers with one piece of shared state: the user-package list. It is filled by
 * the first getUserPackages call and kept until clearInstance sets it back to null.
 */
package org.obsaza.soft.wifi.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

/** Device identity, the installed apps and the ARP table. */
public final class SystemInfoHelper {

	/** The user-installed packages, read once and kept until clearInstance(). */
	private static List<PackageInfo> userPackages;

	private SystemInfoHelper() {
	}

	/** The device id (IMEI; the Android id when there is none). */
	public static String getDeviceKey(Context context) {
		String id = null;
		// getDeviceId can throw, for example without the phone-state permission. The error is
		// printed and the Android id is tried instead.
		try {
			id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (id == null || id.length() == 0)
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// When both sources give nothing, a fixed fallback string is returned, so the result is
		// never null.
		return id == null ? "000000000000000" : id;
	}

	public static String getDeviceTag(Context context) {
		return getDeviceKey(context);
	}

	public static void clearInstance() {
		userPackages = null;
	}

	public static List<PackageInfo> getUserPackages(Context context, int flags) {
		// The flags of the first call decide what the cached list holds. Later calls return that
		// same mutable list whatever flags they pass.
		if (userPackages == null) {
			userPackages = new ArrayList<PackageInfo>();
			for (PackageInfo info : context.getPackageManager().getInstalledPackages(flags))
				if (info.applicationInfo == null || (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
					userPackages.add(info);
		}
		return userPackages;
	}

	public static void launchPackage(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			// NEW_TASK lets a context that is not an Activity start the app. A package with no
			// launcher entry is ignored.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/** The kernel's ARP table. */
	static String arpTable = "/proc/net/arp";

	/** The line of /proc/net/arp for the IP address, or null. */
	public static String findArpEntry(String ip) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(arpTable));
			String line;
			// Requiring a space after the address keeps it from matching a longer address it is a
			// prefix of. The table's header line never matches.
			while ((line = reader.readLine()) != null)
				if (line.startsWith(ip + " "))
					return line;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null)
				try {
					reader.close();
				} catch (Exception e) {
				}
		}
		return null;
	}
}
