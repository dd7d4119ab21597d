/*
 * Closes the introduction screen when code 2001 arrives and ignores any other message. The handler
 * runs on the looper of the thread that created it.
 */
package org.obsaza.soft.wifi;

import android.os.Handler;
import android.os.Message;

/** Messages of the introduction pages: 2001 (closed) ends the screen. */
final class FunctionIntroductionListener extends Handler {
	private FunctionIntroduction activity;

	FunctionIntroductionListener(FunctionIntroduction activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 2001)
			this.activity.finish();
	}
}
