/*
 * Dismisses the network-type popup only for clicks on a view with id pop_close_img; clicks from
 * any other view it is attached to are ignored.
 */
package org.obsaza.soft.wifi.view;

import android.view.View;

import org.YiDont.soft.wifi.R;

final class NetworkTypePopupCloseListener implements View.OnClickListener {

	private NetworkTypePopup popup;

	NetworkTypePopupCloseListener(NetworkTypePopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.pop_close_img:
			this.popup.dismiss();
			break;
		default:
			break;
		}
	}

}
