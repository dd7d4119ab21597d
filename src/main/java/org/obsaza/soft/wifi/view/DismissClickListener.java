/*
 * Click handler that dismisses the share popup it was built with, whatever view was clicked.
 */
package org.obsaza.soft.wifi.view;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	
	private WifiSharePopup dialog;

	DismissClickListener(WifiSharePopup dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		this.dialog.dismiss();
	}

}
