/*
 * Every variant ends in show, which picks LENGTH_SHORT or LENGTH_LONG from the flag; the
 * two-argument variants are always short. Toast.makeText needs a thread with a Looper, so callers
 * use the main thread.
 */
package org.obsaza.soft.wifi.util;

import android.content.Context;
import android.widget.Toast;

/** Short messages on screen; the flag chooses a short (true) or long (false) toast. */
public final class ToastUtil {

	private ToastUtil() {
	}

	public static void show(Context context, String text, boolean isShort) {
		Toast.makeText(context, text, isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
	}

	public static void show(Context context, String text) {
		show(context, text, true);
	}

	public static void showToast(Context context, String text, boolean isShort) {
		show(context, text, isShort);
	}

	public static void showToast(Context context, String text) {
		show(context, text, true);
	}

	public static void showTip(Context context, String text, boolean isShort) {
		show(context, text, isShort);
	}

	public static void showWarning(Context context, String text, boolean isShort) {
		show(context, text, isShort);
	}

	public static void showLoading(Context context, String text, boolean isShort) {
		show(context, text, isShort);
	}
}
