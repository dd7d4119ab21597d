/*
 * Starts the webutils WebViewUtil screen with the address in the "url" extra. newTask adds
 * FLAG_ACTIVITY_NEW_TASK, which a context that is not an Activity needs to start the screen.
 */
package org.obsaza.soft.wifi.util;

import android.content.Context;
import android.content.Intent;

import org.obsaza.soft.wifi.webutils.WebViewUtil;

/** Opens a web address in the app's web page screen. */
public final class UrlHelper {

	private UrlHelper() {
	}

	public static void openUrl(Context context, String url, boolean newTask) {
		Intent intent = new Intent(context, WebViewUtil.class);
		intent.putExtra("url", url);
		if (newTask)
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
