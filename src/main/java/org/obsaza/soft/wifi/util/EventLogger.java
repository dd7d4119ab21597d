/*
 * Every method writes one info-level line under the tag "Event", and the logEvent and log
 * overloads behave the same. Ints go through String.valueOf, and log(String, int) joins its two
 * parts with a space, so ("scan", 3) gives "scan 3".
 */
package org.obsaza.soft.wifi.util;

import android.util.Log;

/** Writes the app's events to the log. */
public final class EventLogger {

	private static final String TAG = "Event";

	private EventLogger() {
	}

	public static void logEvent(String event) {
		Log.i(TAG, event);
	}

	public static void logEvent(int event) {
		Log.i(TAG, String.valueOf(event));
	}

	public static void log(String event) {
		Log.i(TAG, event);
	}

	public static void log(int event) {
		Log.i(TAG, String.valueOf(event));
	}

	public static void log(String event, int value) {
		Log.i(TAG, event + " " + value);
	}

	public static void logValue(int value) {
		Log.i(TAG, String.valueOf(value));
	}
}
