/*
 * Reacts to the WiFi switch. Turning it on asks WifiManager to enable WiFi and closes an open
 * mobile-data popup if the request is accepted. Turning it off, once the disable request is
 * accepted, clears wifiSwitchOn and resets the screen to disconnected and empty. It then goes to
 * UnUnited when there is no usable SIM, or otherwise offers the mobile-data popup.
 */
package org.obsaza.soft.wifi.connect;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.CompoundButton;

import org.obsaza.soft.wifi.UnUnited;
import org.obsaza.soft.wifi.util.ToastUtil;

final class WifiSwitchListener implements CompoundButton.OnCheckedChangeListener {
	private WifiConnectActivity activity;

	WifiSwitchListener(WifiConnectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// Toggles are ignored while the activity is finishing, so no WiFi requests are made during
		// teardown.
		if (this.activity.isFinishing())
			return;

		if (isChecked) {
			// Set before the request, so even a refused enable lets ScanHandler keep applying
			// results.
			WifiConnectActivity.wifiSwitchOn = true;
    		if (this.activity.wifiManager.setWifiEnabled(true)) {
    			ToastUtil.showToast(this.activity.context, "正在开启WiFi", true);
    			if (this.activity.mobileDataPopup != null && this.activity.mobileDataPopup.isShowing()) {
    				this.activity.mobileDataPopup.dismiss();
    			}
    		}
		} else if (this.activity.wifiManager.setWifiEnabled(false)) {
			WifiConnectActivity.wifiSwitchOn = false;
			this.activity.showDisconnected();
			this.activity.showEmptyList();
			this.activity.setRefreshText();
			TelephonyManager telephonyManager = (TelephonyManager)this.activity.getSystemService(Context.TELEPHONY_SERVICE);
			int simState = telephonyManager.getSimState();
			// Without a usable SIM there is no mobile data to offer.
			if ((simState == TelephonyManager.SIM_STATE_UNKNOWN) || (simState == TelephonyManager.SIM_STATE_ABSENT)) {
				Intent intent = new Intent(this.activity.getBaseContext(), UnUnited.class);
				this.activity.finish();
				this.activity.startActivity(intent);
			} else {
				this.activity.showMobileDataPopup();
			}
		}
	}
}
