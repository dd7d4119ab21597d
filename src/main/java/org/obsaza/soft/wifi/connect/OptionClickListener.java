/*
 * Acts on the choice in the mobile-data popup when it is confirmed. It can turn WiFi on and
 * rescan, turn mobile data on and open MobileData, or turn mobile data off and end the process.
 * With nothing checked it shows a toast and leaves the popup open.
 */
package org.obsaza.soft.wifi.connect;

import android.content.Intent;
import android.view.View;

import org.obsaza.soft.wifi.mobiledata.MobileData;
import org.obsaza.soft.wifi.util.ToastUtil;

final class OptionClickListener implements View.OnClickListener {
	private WifiConnectActivity activity;

	OptionClickListener(WifiConnectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if ((!this.activity.mobileDataPopup.isCloseMobileChecked())
				&& (!this.activity.mobileDataPopup.isWifiChecked())
				&& (!this.activity.mobileDataPopup.isMobileChecked())) {
			ToastUtil.showToast(this.activity.context, "请选择其中一项", true);
			return;
		}
		// The checks run in the order WiFi, mobile, close, so if more than one option is checked
		// the first match wins.
		if (this.activity.mobileDataPopup.isWifiChecked()) {
			if (this.activity.wifiManager.setWifiEnabled(true)) {
				ToastUtil.show(this.activity.getBaseContext(), "正在开启WiFi", true);
				// A rescan runs only when the enable request was accepted; the popup closes
				// either way.
				this.activity.rescan();
			}
			this.activity.mobileDataPopup.dismiss();
			return;
		}
		if (this.activity.mobileDataPopup.isMobileChecked()) {
			// Mobile data is switched on only when invokeBooleanGetter reports it off; the
			// MobileData screen opens and this activity finishes either way.
			if (!this.activity.invokeBooleanGetter("getMobileDataEnabled")) {
				this.activity.toggleMobileData(true);
				ToastUtil.show(this.activity.getBaseContext(), "正在开启数据流量", true);
			}
			this.activity.mobileDataPopup.dismiss();
			Intent intent = new Intent(this.activity.context, MobileData.class);
			this.activity.startActivity(intent);
			this.activity.finish();
			return;
		}
		if (this.activity.mobileDataPopup.isCloseMobileChecked()) {
			if (this.activity.invokeBooleanGetter("getMobileDataEnabled"))
				this.activity.toggleMobileData(false);
			this.activity.mobileDataPopup.dismiss();
			this.activity.finish();
			// System.exit ends the process right after finish is requested, so the close option
			// leaves nothing running.
			System.exit(0);
			return;
		}
	}
}
