package org.obsaza.soft.wifi.my;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.obsaza.soft.wifi.StartActivity;

final class ResizeLayoutRunnable implements Runnable {
	private final LinearLayout layout;

	ResizeLayoutRunnable(AboutWiFiActivity paramWifiListActivity, LinearLayout paramRelativeLayout) {
		this.layout = paramRelativeLayout;
	}

	@Override
	public final void run() {
		ViewGroup.LayoutParams localLayoutParams = this.layout.getLayoutParams();
		if (this.layout.getMeasuredHeight() < StartActivity.screenHeight / 2) {
			localLayoutParams.height = (StartActivity.screenHeight / 2);
			localLayoutParams.width = -1;
			this.layout.setLayoutParams(localLayoutParams);
		}
	}
}
