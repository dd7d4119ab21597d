/*
 * Debounces clicks for all callers through one shared timestamp, guarded by the class lock so
 * concurrent callers see a consistent value.
 */
package com.tencent.connect.common;

public final class ClickGuard {

	private static long lastClick;

	/** True when the previous click was less than ms ago (the click is then ignored). */
	public static synchronized boolean isTooSoon(long ms) {
		long now = System.currentTimeMillis();
		if (now - lastClick < ms) {
			return true;
		}
		// Only accepted clicks move the timestamp, so repeated early taps never extend the wait.
		lastClick = now;
		return false;
	}
}
