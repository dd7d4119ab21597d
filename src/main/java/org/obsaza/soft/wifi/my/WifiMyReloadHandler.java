/*
 * On every message, whatever its code or content, calls updateSignInItem with two null arguments.
 */
package org.obsaza.soft.wifi.my;

import android.os.Handler;
import android.os.Message;

final class WifiMyReloadHandler extends Handler{

	private WifiMyActivity activity;

	WifiMyReloadHandler(WifiMyActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		activity.updateSignInItem(null,null);
	}

}
