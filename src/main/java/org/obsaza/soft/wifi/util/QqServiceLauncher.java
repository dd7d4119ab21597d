/*
 * Starts a VIEW intent for a chat URI with a custom scheme. When no installed app handles that
 * scheme, startActivity throws ActivityNotFoundException and a short toast is shown instead.
 */
package org.obsaza.soft.wifi.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/** Opens a chat with the customer service in the QQ app. */
public final class QqServiceLauncher {

	private static final String SERVICE_QQ = "800000000";

	private QqServiceLauncher() {
	}

	public static void contactService(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + SERVICE_QQ + "&version=1"));
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastUtil.show(activity, "请先安装QQ", true);
		}
	}
}
