package org.obsaza.soft.wifi.connect;

import android.os.Message;

import com.tencent.connect.dataprovider.AppUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.obsaza.soft.wifi.util.ApiUrls;

/**
 * Checks the gold timer against network time before claiming: the claimed minutes must have
 * passed on the network clock since the count started, and the network clock must not run
 * backwards. A timer that fails is void. Only then are the points claimed from the server.
 */
final class TimerTamperCheckRunnable implements Runnable {
	private EarnGoldService service;
	private long points;

	TimerTamperCheckRunnable(EarnGoldService service, long points) {
		this.service = service;
		this.points = points;
	}

	@Override
	public final void run() {
		try {
			long netNow = -1L;
			try {
				netNow = EarnGoldService.fetchNetTime();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			if (netNow <= 0L || service.netStartMillis == -1L) {
				send(3, "暂时无法校验计时,请稍后重试");
				return;
			}
			long netMinutes = (netNow - service.netStartMillis) / 60000L;
			if (netNow < service.lastNetMillis || points > netMinutes + 1L) {
				send(2, null);
				return;
			}
			service.lastNetMillis = netNow;
			String url = ApiUrls.getWifiEntryUrl();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("act", "getgold");
			map.put("sign", service.context.getSharedPreferences("WiFi_config", 0).getString("WiFi_sign", null));
			map.put("points", String.valueOf(points));
			map.put("ssid", service.connState);
			map.put("mac", service.lastSsid);
			String result = AppUtils.httpPost(url, AppUtils.prepareParams(url, map));
			if (result.equals("-1")) {
				send(3, "网络异常,请稍后重试");
				return;
			}
			try {
				if (new JSONObject(result).getString("error").equals(String.valueOf(100000))) {
					Message msg = service.handler.obtainMessage(1);
					msg.arg1 = (int) points;
					service.handler.sendMessage(msg);
				} else {
					send(3, "领取失败,请稍后重试");
				}
			} catch (JSONException e) {
				send(3, "领取失败,请稍后重试");
			}
		} finally {
			service.idle = true;
		}
	}

	private void send(int what, String text) {
		service.handler.sendMessage(service.handler.obtainMessage(what, text));
	}
}
