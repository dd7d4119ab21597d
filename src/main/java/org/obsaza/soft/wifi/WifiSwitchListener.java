/*
 * Listener on WifiActivity's wifiSwitch that compares the new state with wifiManager before
 * acting.
 */
package org.obsaza.soft.wifi;

import android.widget.CompoundButton;

import org.obsaza.soft.wifi.util.ToastUtil;

/** WifiActivity's Wi-Fi switch: turns the radio on or off when the switch and the radio differ. */
final class WifiSwitchListener implements CompoundButton.OnCheckedChangeListener {
	private WifiActivity activity;

	WifiSwitchListener(WifiActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		// When the switch already matches the radio, for example after WifiStateHandler set it,
		// nothing is sent. This keeps the switch and the radio from toggling each other.
		if (this.activity.isFinishing() || checked == this.activity.wifiManager.isWifiEnabled())
			return;
		// The toast and the fragment reset happen only if setWifiEnabled accepted the request.
		if (this.activity.wifiManager.setWifiEnabled(checked)) {
			ToastUtil.showToast(this.activity, checked ? "正在开启WiFi" : "正在关闭WiFi", true);
			if (!checked)
				this.activity.connectFragment.resetState();
		}
	}
}
