/*
 * Runs the detail request on its own thread and always sends exactly one message to
 * refreshHandler, so the screen learns of both success and failure.
 */
package org.obsaza.soft.wifi;

import android.os.Message;

import com.tencent.connect.dataprovider.AppUtils;

import org.json.JSONObject;

/** Fetches the app's detail JSON (items[0]) and posts it to the screen's handler. */
final class LoadDetailsTask extends Thread {
	private AppDetails details;
	private String url;

	LoadDetailsTask(AppDetails details, String url) {
		this.details = details;
		this.url = url;
	}

	@Override
	public final void run() {
		String body = AppUtils.httpGet(AppUtils.escapeUrl(this.url));
		// The message starts as the disconnected case. Once a body arrives the text changes to the
		// fetch-failed one, and only an error field equal to "100000" turns it into what 1 with
		// the first item.
		Message msg = Message.obtain(this.details.refreshHandler, -1, "网络已断开,请重新连接");
		try {
			if (!body.equals("-1")) {
				msg.obj = "获取数据失败!";
				JSONObject json = new JSONObject(body);
				if (json.getString("error").equals("100000")) {
					msg.what = 1;
					msg.obj = json.getJSONArray("items").getJSONObject(0);
				}
			}
		} catch (Exception e) {
			// an unreadable reply counts as a failed fetch
		}
		msg.sendToTarget();
	}
}
