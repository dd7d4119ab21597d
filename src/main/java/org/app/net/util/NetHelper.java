/*
 * Forwards to AppUtils: turns a map into form pairs in the map's iteration order, and reports
 * whether a network is connected.
 */
package org.app.net.util;

import android.content.Context;

import com.tencent.connect.dataprovider.AppUtils;

import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;

public final class NetHelper {
	/** The map as POST form fields. */
	public static List<NameValuePair> buildParams(HashMap<String, String> map) {
		return AppUtils.toNameValuePairs(map);
	}

	public static boolean isNetworkAvailable(Context context) {
		return AppUtils.isNetworkAvailable(context);
	}
}
