/*
 * Closes the activity's mobile-data popup on any click, whatever view it is attached to.
 */
package org.obsaza.soft.wifi.connect;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	private WifiConnectActivity activity;

	DismissClickListener(WifiConnectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.mobileDataPopup.dismiss();
	}
}
