package org.obsaza.soft.wifi.connect;

import android.view.MotionEvent;
import android.view.View;

/**
 * The activity passed to the constructor is not kept; the listener has no state.
 */
final class ConsumeTouchListener implements View.OnTouchListener {
	ConsumeTouchListener(WifiConnectActivity wifiConnectActivity) {
	}

	// Consumes every touch so the view does not react to it
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		return true;
	}
}
