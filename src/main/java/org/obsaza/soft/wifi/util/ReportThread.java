/*
 * The caller starts the thread. run checks the input, joins the chosen type codes and posts the
 * form with the saved sign, then turns the answer into one empty message for the handler, sent
 * from this thread.
 */
package org.obsaza.soft.wifi.util;

import android.content.Context;
import android.os.Handler;

import com.tencent.connect.dataprovider.AppUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

/**
 * Sends a report about a Wi-Fi network (act=wifi_report) and tells the handler: 1 sent, -1 no
 * network, -2 the server refused it, 2 the text of an "other" report is empty.
 */
public final class ReportThread extends Thread {

	private final Context context;
	private final List<String> types;
	private final String content;
	private final String ssid;
	private final String bssid;
	private final Handler handler;

	public ReportThread(Context context, List<String> types, String content, String ssid, String bssid,
			Handler handler) {
		this.context = context;
		this.types = types;
		this.content = content;
		this.ssid = ssid;
		this.bssid = bssid;
		this.handler = handler;
	}

	@Override
	public void run() {
		// Type "5" with only blank text is refused before any request is made. content must not be
		// null, since trim is called on it.
		if (types.contains("5") && content.trim().length() == 0) {
			handler.sendEmptyMessage(2);
			return;
		}
		StringBuilder type = new StringBuilder();
		// Joins the codes with commas and no trailing comma: ["1", "5"] gives "1,5", and an empty
		// list gives "".
		for (String t : types)
			type.append(type.length() == 0 ? "" : ",").append(t);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "wifi_report");
		params.put("sign", new ConfigPrefs(context).getWifiSign());
		params.put("ssid", ssid);
		params.put("mac", bssid);
		params.put("type", type.toString());
		params.put("content", content);
		String url = ApiUrls.getReportUrl();
		String result = AppUtils.httpPost(url, AppUtils.prepareParams(url, params));
		if ("-1".equals(result)) {
			handler.sendEmptyMessage(-1);
			return;
		}
		try {
			// Only an error field equal to "100000" counts as sent. Other values, a missing field
			// and answers that are not JSON all give -2.
			handler.sendEmptyMessage("100000".equals(new JSONObject(result).getString("error")) ? 1 : -2);
		} catch (Exception e) {
			handler.sendEmptyMessage(-2);
		}
	}
}
