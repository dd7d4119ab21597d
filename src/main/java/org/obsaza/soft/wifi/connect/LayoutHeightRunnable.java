/*
 * Runnable that sets a minimum height on a LinearLayout. If the layout's measured height is below
 * half of StartActivity.screenHeight, the layout is set to exactly that half-height and to the
 * full width of its parent.
 */
package org.obsaza.soft.wifi.connect;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.obsaza.soft.wifi.StartActivity;

final class LayoutHeightRunnable implements Runnable {
	private final LinearLayout layout;

	LayoutHeightRunnable(WifiConnectMenu2 menu, LinearLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void run() {
		ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
		// Uses the measured height, so the check only means something after layout has run. For
		// example, a screenHeight of 1920 gives a floor of 960: a layout measured at 700 is raised
		// to 960, and one at 1200 is left alone.
		if (layout.getMeasuredHeight() < StartActivity.screenHeight / 2) {
			layoutParams.height = (StartActivity.screenHeight / 2);
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layout.setLayoutParams(layoutParams);
		}
	}
}
