/*
 * Polling push client that runs on one daemon thread per subscription. subscribe stops any earlier
 * poller by setting its volatile flag, then starts a new one with the application context.
 * onAppDestroy only sets that flag, so an old thread ends at its next check, which can come up to
 * a minute later while it sleeps.
 */
package org.obsaza.soft.wifi.push;

import android.content.Context;
import android.content.Intent;

import com.tencent.connect.dataprovider.AppUtils;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.obsaza.soft.wifi.connect.WifiConnectActivity;
import org.obsaza.soft.wifi.database.PushAddressDatabase;
import org.obsaza.soft.wifi.util.ApiUrls;
import org.obsaza.soft.wifi.util.NotificationHelper;

/**
 * Small push client: once subscribed to a topic ("yidont/<uid>") it asks the push server for the
 * topic's messages every minute and shows each one as a notification that opens the main
 * screen. The reply is {"error":"100000","items":[{"title","content","pic"}]}.
 */
public final class PushService implements Runnable {
	/** Push server used while PushAddressDatabase holds no address. */
	public static String defaultAddress = ApiUrls.HOST;
	/**
	 * Guarded by the class lock through the two synchronized static methods.
	 */
	private static PushService running;

	private final Context context;
	private final String topic;
	private volatile boolean stopped = false;

	private PushService(Context context, String topic) {
		this.context = context;
		this.topic = topic;
	}

	public static synchronized void subscribe(Context context, String topic) {
		onAppDestroy(context);
		running = new PushService(context.getApplicationContext(), topic);
		Thread thread = new Thread(running, "push");
		thread.setDaemon(true);
		thread.start();
	}

	public static synchronized void onAppDestroy(Context context) {
		if (running != null) {
			running.stopped = true;
			running = null;
		}
	}

	@Override
	public void run() {
		PushAddressDatabase.getInstance(context);
		while (!stopped) {
			try {
				// The address is read again on every round, so a changed address takes effect on
				// the next poll.
				String address = PushAddressDatabase.getPushAddress(null);
				// BASE has its host part swapped for the stored address, and the topic is
				// URL-encoded. For example, yidont/42 is sent as topic=yidont%2F42.
				String url = ApiUrls.BASE.replace(ApiUrls.HOST, address) + "?act=push&topic="
						+ URLEncoder.encode(topic, "UTF-8");
				JSONObject reply = new JSONObject(AppUtils.readPage(url));
				if (reply.optString("error").equals("100000")) {
					JSONArray items = reply.optJSONArray("items");
					for (int i = 0; items != null && i < items.length() && !stopped; i++) {
						JSONObject item = items.getJSONObject(i);
						Intent intent = new Intent(context, WifiConnectActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						new NotificationHelper(context).showCustomNotification(context, intent,
								item.optString("pic"), item.optString("title"), item.optString("content"));
					}
				}
			} catch (Exception e) {
				// Any failure in a round, whether network, JSON or encoding, is logged, and the
				// loop still sleeps and retries.
				AppUtils.logInfo("Push", String.valueOf(e), true);
			}
			try {
				Thread.sleep(60000L);
			} catch (InterruptedException e) {
				// An interrupt ends the thread at once, even if stopped was never set.
				return;
			}
		}
	}
}
