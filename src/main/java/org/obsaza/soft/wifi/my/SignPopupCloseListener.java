/*
 * Click listener that reads WifiMyActivity.signPopup at click time and dismisses it. The activity
 * must have created the popup before this can be clicked.
 */
package org.obsaza.soft.wifi.my;

import android.view.View;

/**
 * Closes the activity's signature popup and discards whatever was typed.
 */
final class SignPopupCloseListener implements View.OnClickListener {
	private WifiMyActivity activity;

	SignPopupCloseListener(WifiMyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.signPopup.dismiss();
	}

}
