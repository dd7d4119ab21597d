package org.app.net.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.app.common.util.CommonUtils;

public final class NetHelper {
	/** The map as POST form fields. */
	public static List<NameValuePair> buildParams(HashMap<String, String> map) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> e : map.entrySet())
			params.add(new BasicNameValuePair(e.getKey(), e.getValue()));
		return params;
	}

	public static boolean isNetworkAvailable(Context context) {
		return CommonUtils.isNetworkAvailable(context);
	}
}
