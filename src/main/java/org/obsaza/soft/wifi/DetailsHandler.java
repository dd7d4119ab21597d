/*
 * Runs on the looper it was created on and hands the result of LoadDetailsTask to AppDetails:
 * showDetails on success, a long toast with the error text otherwise. Other what values are
 * ignored.
 */
package org.obsaza.soft.wifi;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;
import org.obsaza.soft.wifi.util.ToastUtil;

/** Replies of LoadDetailsTask: what 1 carries the app's JSON, -1 an error text. */
final class DetailsHandler extends Handler {
	private AppDetails details;

	DetailsHandler(AppDetails details) {
		this.details = details;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1)
			AppDetails.showDetails(this.details, (JSONObject) msg.obj);
		else if (msg.what == -1)
			ToastUtil.show(this.details, (String) msg.obj, true);
	}
}
