/*
 * Routes taps on the connect screen's buttons. The guide buttons dismiss the first-run overlay,
 * the no-password warning is hidden and disabled, and the profile, nearby and discovery icons open
 * their screens. One Intent is built up front and given a target class by each case; any id not
 * listed matches no case, so the tap does nothing.
 */
package org.obsaza.soft.wifi.connect;

import android.content.Intent;
import android.view.View;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.WifiNearbyActivity;
import org.obsaza.soft.wifi.my.WifiMyActivity;
import org.obsaza.soft.wifi.webutils.DiscoveryWebView;

final class ConnectClickListener implements View.OnClickListener {
	private WifiConnectActivity activity;

	ConnectClickListener(WifiConnectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.first_img_close:
		case R.id.first_img_btn:
			// Both guide ids hide the overlay and record it in guidePrefs.
			this.activity.firstImgBg.setVisibility(View.GONE);
			this.activity.guidePrefs.setShowGuide(false);
			return;
		case R.id.wifi_warning_no_pwd:
			// The flag is cleared on the activity as well as the tapped view hidden, so the
			// dismissal is kept in the activity's state and not only in the view.
			this.activity.noPwdWarningEnabled = false;
			view.setVisibility(View.GONE);
			return;
		case R.id.wifilayout_myactivity_img:
			intent.setClass(this.activity.getBaseContext(), WifiMyActivity.class);
			this.activity.startActivity(intent);
			return;
		case R.id.wifilayout_nearby_img:
			intent.setClass(this.activity.getBaseContext(), WifiNearbyActivity.class);
			this.activity.startActivity(intent);
			return;
		case R.id.wifi_discovery_img:
			// Discovery opens only when WifiListHeader.checkConnectionReady passes for the
			// activity's context, and the web view is told type=wifi; otherwise the tap does
			// nothing.
			if (WifiListHeader.checkConnectionReady(this.activity.context)) {
				intent.setClass(this.activity.context, DiscoveryWebView.class);
				intent.putExtra("type", "wifi");
				this.activity.startActivity(intent);
			}
			return;
		}
	}
}
