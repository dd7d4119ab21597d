package org.obsaza.soft.wifi.my;

import android.content.SharedPreferences;
import android.os.Message;

import com.tencent.connect.dataprovider.AppUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.obsaza.soft.wifi.util.ApiUrls;

/**
 * Runs off the main thread and posts its result to messageHandler with what = 1, -1 or 101.
 */
final class FeedbackSubmitTask implements Runnable{

	private FeedbackSubmitListener clickListener;

	FeedbackSubmitTask(FeedbackSubmitListener submitClickListener) {
		this.clickListener = submitClickListener;
	}

	@Override
	public final void run() {

		Message msg;
		String url = ApiUrls.getWifiHomeUrl();
		SharedPreferences sp = clickListener.feedback.baseContext
				.getSharedPreferences("WiFi_config",
				0);

		// sign is null if it was never stored. HashMap accepts that null as a value.
		String sign = sp.getString("WiFi_sign", null);

		String text = AppUtils
				.urlEncode(clickListener.feedback.feedbackText);

		// 组装数据报文
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "wifi_feedback");
		params.put("sign", sign);
		params.put("email", clickListener.feedback.contact);
		params.put("text", text);

		// 请求参数加密
		String info = AppUtils.httpPost(url, AppUtils.prepareParams(url, params));

		try {
			// If the reply is not a JSON object or lacks "error", the exception is only logged and
			// no message is sent. The request's failure marker "-1" is no JSON and is not parsed.
			String error = info.equals("-1") ? info : new JSONObject(info).getString("error");

			if (info.equals("-1")) {
				msg = new Message();
				msg.what = -1;
				msg.obj = "网络已断开,请重新连接";
				clickListener.feedback.messageHandler.sendMessage(msg);
			} else if (error.equals(String.valueOf(100000))) {
				msg = new Message();
				msg.what = 1;
				msg.obj = "相信有您的回馈，我们会做的更好！";
				clickListener.feedback.messageHandler.sendMessage(msg);
			} else {
				msg = new Message();
				msg.what = 101;
				msg.obj = error;
				clickListener.feedback.messageHandler.sendMessage(msg);
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}

	}
}
