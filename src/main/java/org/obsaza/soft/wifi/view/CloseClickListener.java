/*
 * Click handler that dismisses only the password input popup, leaving the share popup itself open.
 */
package org.obsaza.soft.wifi.view;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	
	private WifiSharePopup dialog;

	CloseClickListener(WifiSharePopup dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		this.dialog.inputPopup.dismiss();
	}

}
