package org.obsaza.soft.wifi.jifen;

import com.tencent.connect.dataprovider.AppUtils;

import java.util.HashMap;

import org.obsaza.soft.wifi.util.AppConfig;

/** Fetches the user's score (act=wifiinfo): what 1 with the reply, 2 when the request failed. */
final class RequestRunnable implements Runnable {
	private CreditsExchange exchange;

	RequestRunnable(CreditsExchange exchange) {
		this.exchange = exchange;
	}

	@Override
	public final void run() {
		String url = AppConfig.getApiUrl();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("act", "wifiinfo");
		map.put("sign", exchange.sessionStore.getSign());
		String result = AppUtils.httpPost(url, AppUtils.prepareParams(url, map));
		if (result.equals("-1"))
			exchange.resultHandler.sendEmptyMessage(2);
		else
			exchange.resultHandler.obtainMessage(1, result).sendToTarget();
	}
}
