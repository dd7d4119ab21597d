/*
 * Makes the three network-type radio buttons of NetworkTypePopup behave as one exclusive choice
 * that can also be cleared. Clicking a button or its surrounding row selects it and clears the
 * other two. Clicking the selected one again unchecks it. The popup's three boolean flags mirror
 * the check state and are what its checked getters report.
 */
package org.obsaza.soft.wifi.view;

import android.view.View;

import org.YiDont.soft.wifi.R;

final class NetworkTypeClickListener implements View.OnClickListener {

	private NetworkTypePopup popup;

	NetworkTypeClickListener(NetworkTypePopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.rabio_open_wifi_linear:
		case R.id.rabio_open_wifi:
			// The flag, not the RadioButton's own state, decides the toggle, because a RadioButton
			// that is tapped directly has already checked itself before onClick runs. For example,
			// with Wi-Fi selected, tapping Wi-Fi again finds the flag true, unchecks it, and
			// leaves all three flags false.
			if (popup.wifiChecked) {
				popup.wifiChecked = false;
				popup.openWifiRadio.setChecked(false);
			} else {
				popup.openMobileRadio.setChecked(false);
				popup.closeMobileRadio.setChecked(false);
				popup.openWifiRadio.setChecked(true);
				popup.wifiChecked = true;
				popup.mobileChecked = popup.closeMobileChecked = false;
			}
			break;
		case R.id.rabio_open_mobile_linear:
		case R.id.rabio_open_mobile:
			if (popup.mobileChecked) {
				popup.openMobileRadio.setChecked(false);
				popup.mobileChecked = false;
			} else {
				popup.openWifiRadio.setChecked(false);
				popup.closeMobileRadio.setChecked(false);
				popup.openMobileRadio.setChecked(true);
				popup.mobileChecked = true;
				popup.wifiChecked = popup.closeMobileChecked = false;
			}
			break;
		case R.id.rabio_close_mobile_linear:
		case R.id.rabio_close_mobile:
			if (popup.closeMobileChecked) {
				popup.closeMobileRadio.setChecked(false);
				popup.closeMobileChecked = false;
			} else {
				popup.openWifiRadio.setChecked(false);
				popup.openMobileRadio.setChecked(false);
				popup.closeMobileRadio.setChecked(true);
				popup.closeMobileChecked = true;
				popup.wifiChecked = popup.mobileChecked = false;
			}
			break;
		default:
			break;
		}
	}

}
