/*
 * Closes the AboutWiFiActivity it was given whenever the view it is attached to is clicked.
 */
package org.obsaza.soft.wifi.my;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	private AboutWiFiActivity activity;

	FinishClickListener(AboutWiFiActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
