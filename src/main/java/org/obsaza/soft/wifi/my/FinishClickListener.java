package org.obsaza.soft.wifi.my;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	private AboutWiFiActivity activity;

	FinishClickListener(AboutWiFiActivity paramAboutActivity) {
		this.activity = paramAboutActivity;
	}

	@Override
	public final void onClick(View paramView) {
		this.activity.finish();
	}
}
