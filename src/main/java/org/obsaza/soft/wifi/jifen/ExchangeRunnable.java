package org.obsaza.soft.wifi.jifen;

import com.tencent.connect.dataprovider.AppUtils;

import java.util.HashMap;

import org.obsaza.soft.wifi.util.ApiUrls;

/** Exchanges exchangeText points for gold (act=score_exchange); the reply goes to the handler as what 4. */
final class ExchangeRunnable implements Runnable {
	private CreditsExchange exchange;

	ExchangeRunnable(CreditsExchange exchange) {
		this.exchange = exchange;
	}

	@Override
	public final void run() {
		String url = ApiUrls.getUserInfoUrl();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("act", "score_exchange");
		map.put("num", exchange.exchangeText);
		map.put("sign", exchange.sessionStore.getSign());
		String result = AppUtils.httpPost(url, AppUtils.prepareParams(url, map));
		exchange.resultHandler.obtainMessage(4, result).sendToTarget();
	}
}
