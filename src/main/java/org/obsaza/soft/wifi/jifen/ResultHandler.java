package org.obsaza.soft.wifi.jifen;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.obsaza.soft.wifi.util.ErrorCodeMessages;
import org.obsaza.soft.wifi.util.ToastUtil;

/** Replies for CreditsExchange: 1 the score, 2 the score fetch failed, 4 the exchange. */
final class ResultHandler extends Handler {
	private CreditsExchange exchange;

	ResultHandler(CreditsExchange exchange) {
		this.exchange = exchange;
	}

	@Override
	public final void handleMessage(Message msg) {
		CreditsExchange e = exchange;
		switch (msg.what) {
		case 1:
			try {
				JSONObject json = new JSONObject((String) msg.obj);
				String error = json.getString("error");
				if (!error.equals("100000")) {
					ErrorCodeMessages.showMessage(e.context, error, true);
					break;
				}
				JSONArray items = json.getJSONArray("items");
				for (int i = 0; i < items.length(); i++) {
					String score = items.getJSONObject(i).optString("score");
					if (!score.equals("")) {
						e.creditsText = score;
						e.goldText = items.getJSONObject(i).optString("gold");
					}
				}
				if (e.creditsText.equals("")) {
					e.exchangeBody.setVisibility(View.GONE);
					e.frameLayout.setVisibility(View.GONE);
					e.collectTextShow.setVisibility(View.GONE);
					e.bottomImage.setVisibility(View.VISIBLE);
					break;
				}
				e.exchangeBody.setVisibility(View.VISIBLE);
				e.loadingLayout.setVisibility(View.GONE);
				e.exchangeCreditsText.setText(e.creditsText);
				// ten points make one gold
				e.exchangeCount = Integer.parseInt(e.creditsText) / 10;
				e.exchangeGoldNumText.setText(String.valueOf(e.exchangeCount));
				e.exchangeGoldInput.setText("");
			} catch (JSONException ex) {
				ToastUtil.showToast(e.context, "获取数据失败!", true);
			}
			break;
		case 2:
			e.frameLayout.setVisibility(View.GONE);
			e.collectTextShow.setVisibility(View.GONE);
			e.bottomImage.setVisibility(View.VISIBLE);
			break;
		case 4:
			e.isExchanging = false;
			e.hourglassImage.clearAnimation();
			e.exchangeButton.setEnabled(true);
			try {
				String error = new JSONObject((String) msg.obj).getString("error");
				if (error.equals("100000")) {
					ToastUtil.showToast(e.context, "你已成功兑换" + e.exchangeText + "金币", true);
					e.exchangeGoldInput.setText("");
					Intent gold = new Intent("org.yidont.gold_action");
					gold.putExtra("external", 3331);
					e.sendBroadcast(gold);
					new Thread(e.requestRunnable).start();
				} else {
					ErrorCodeMessages.showMessage(e.context, error, true);
					if (error.equals("100308"))
						CreditsExchange.showBindPhoneDialog(e.context);
				}
			} catch (JSONException ex) {
				ToastUtil.showToast(e.context, "网络异常,请稍后重试", true);
			}
			break;
		default:
			break;
		}
	}
}
