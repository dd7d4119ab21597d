/*
 * Handler bound to the main looper. For any message it writes NumberView's displayed value through
 * the view's formatter; the message's contents are ignored, so any thread can trigger a refresh.
 */
package org.obsaza.soft.wifi.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Shows NumberView's current count on the main thread. */
final class UpdateHandler extends Handler {
	private final NumberView view;

	UpdateHandler(NumberView view) {
		super(Looper.getMainLooper());
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		view.setText(view.formatter.format(view.displayed));
	}
}
