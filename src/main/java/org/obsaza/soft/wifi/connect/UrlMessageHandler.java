/*
 * Handler that sets WifiConnectMenu2.testUrl from the url field of the first item in a JSON
 * message. TestButtonListener needs this value before it starts a speed test.
 */
package org.obsaza.soft.wifi.connect;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

final class UrlMessageHandler extends Handler {
	private WifiConnectMenu2 menu;

	UrlMessageHandler(WifiConnectMenu2 menu) {
		this.menu = menu;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		// Only what 1 falls through to parsing; any other value returns at once.
		switch (message.what) {
		default:
			return;
		case 1:
		}
		Object obj = message.obj;
		if (obj != null)
			try {
				// message.obj must be a String shaped like {"items":[{"url":...}]}. A parse error,
				// an empty array or a missing key is printed and leaves testUrl unchanged.
				menu.testUrl = new JSONObject((String) obj).getJSONArray(
						"items").getJSONObject(0).getString("url");
				return;
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}
}
