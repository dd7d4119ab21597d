/*
 * Forwards storage, network and debug-log calls to AppUtils, logging under the fixed tag
 * "CommonUtils".
 */
package org.app.common.util;

import android.content.Context;

import com.tencent.connect.dataprovider.AppUtils;

public final class CommonUtils {
	public static boolean isSdCardAvailable() {
		return AppUtils.isSdCardMounted();
	}

	public static boolean isNetworkAvailable(Context context) {
		return AppUtils.isNetworkAvailable(context);
	}

	public static void log(String msg) {
		AppUtils.logDebug("CommonUtils", msg);
	}
}
