/*
 * Click handler for the history popup that dismisses it only when the clicked view's id is
 * pop_close_img; other views are ignored.
 */
package org.obsaza.soft.wifi.view;

import android.view.View;

import org.YiDont.soft.wifi.R;

final class HistoryPopupCloseListener implements View.OnClickListener {
	
	private WifiHistoryPopup popup;

	HistoryPopupCloseListener(WifiHistoryPopup popup) {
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
