/*
 * Enforces a minimum height on a LinearLayout: once measured shorter than half of
 * StartActivity.screenHeight, it is given exactly that height and full parent width.
 */
package org.obsaza.soft.wifi.my;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.obsaza.soft.wifi.StartActivity;

final class ResizeLayoutRunnable implements Runnable {
	private final LinearLayout layout;

	ResizeLayoutRunnable(AboutWiFiActivity activity, LinearLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void run() {
		ViewGroup.LayoutParams params = this.layout.getLayoutParams();
		// Integer division, so a screenHeight of 1921 yields 960; layouts already at or above that
		// are left untouched.
		if (this.layout.getMeasuredHeight() < StartActivity.screenHeight / 2) {
			params.height = (StartActivity.screenHeight / 2);
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			this.layout.setLayoutParams(params);
		}
	}
}
