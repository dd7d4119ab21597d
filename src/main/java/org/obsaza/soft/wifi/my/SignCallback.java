/*
 * Parses the sign-in response and fills the prepared Message before sending it to resultHandler.
 * An error field of 100000 means success, and the first item's score becomes msg.obj. Any other
 * error value or malformed JSON sets arg1 to -1, so the handler reports failure.
 */
package org.obsaza.soft.wifi.my;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.obsaza.soft.wifi.util.ReportListener;
import org.obsaza.soft.wifi.util.ToastUtil;

final class SignCallback
		implements ReportListener {

	private final Message msg;
	private final Handler resultHandler;
	private final Context context;

	SignCallback(Message msg, Handler resultHandler, Context context) {
		this.msg = msg;
		this.resultHandler = resultHandler;
		this.context = context;
	}

	@Override
	public final void onSuccess(ResponseInfo<String> result) {
		try {
			JSONObject json = new JSONObject(result.result);
			// The value is compared as text, and getString coerces a numeric 100000 into "100000",
			// so that form matches as well.
			if (json.getString("error").equals(String.valueOf(100000))) {
				JSONArray strJson = json.getJSONArray("items");
				// This throws JSONException if items is empty, and the catch below turns that into
				// a failure message.
				String credits = strJson.getJSONObject(0).getString("score");
				msg.obj = credits;
				resultHandler.sendMessage(msg);
			} else {
				msg.arg1 = -1;
				resultHandler.sendMessage(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			msg.arg1 = -1;
			resultHandler.sendMessage(msg);
		}
	}

	@Override
	public final void onFailure(HttpException error, String reason) {
		// A network failure only shows a toast, and no message reaches resultHandler.
		ToastUtil.show(context, "网络异常,请稍后重试", true);
	}
}
