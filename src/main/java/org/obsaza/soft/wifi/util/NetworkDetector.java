/*
 * Each uploadTachometer call runs one GET on a new thread and reports through the handler. A
 * generation counter, raised by every call and by cancel, lets only the newest call's answer
 * through, so an older thread that finishes late is silently dropped.
 */
package org.obsaza.soft.wifi.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tencent.connect.dataprovider.AppUtils;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * Asks the app server, over the current network, whether the Internet is reached. The handler gets
 * what 1 with the server's JSON answer (items[0].url is the speed-test address) when it is, what -1
 * with the SSID when another page answers instead (a login portal), what 0 when nothing answers.
 */
public final class NetworkDetector {

	private final Handler handler;
	private volatile int generation;

	public NetworkDetector(Context context, Handler handler) {
		this.handler = handler;
	}

	public void uploadTachometer(final String ssid, final String bssid) {
		final int current = ++generation;
		new Thread() {
			@Override
			public void run() {
				String result;
				try {
					// String.valueOf turns a null ssid or bssid into the text "null" rather than
					// failing the encoding.
					result = AppUtils.httpGet(ApiUrls.getTachometerUrl() + "&ssid=" + URLEncoder.encode(String.valueOf(ssid), "UTF-8")
							+ "&mac=" + URLEncoder.encode(String.valueOf(bssid), "UTF-8"));
				} catch (Exception e) {
					// A failure to build or send the request is treated like a "-1" answer, so
					// both give what 0.
					result = "-1";
				}
				Message msg = Message.obtain();
				if ("-1".equals(result)) {
					msg.what = 0;
				} else if (isOnline(result)) {
					msg.what = 1;
					msg.obj = result;
				} else {
					msg.what = -1;
					msg.obj = ssid;
				}
				if (current == generation)
					handler.sendMessage(msg);
			}
		}.start();
	}

	/** Drops the answer of the check under way. */
	public void cancel() {
		generation++;
	}

	private static boolean isOnline(String result) {
		try {
			// An answer that is not JSON, such as a portal's HTML page, or one that lacks the
			// field, throws and counts as offline.
			return "100000".equals(new JSONObject(result).getString("error"));
		} catch (Exception e) {
			return false;
		}
	}
}
