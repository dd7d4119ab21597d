/*
 * Serves both panel buttons with one listener and tells them apart only by view id.
 */
package org.obsaza.soft.wifi;

import android.view.View;

import org.YiDont.soft.wifi.R;

/** The update panel of the Wi-Fi tab: "update now" installs the downloaded APK; both buttons close the panel. */
final class ButtonClickListener implements View.OnClickListener {
	private WifiConnectFragment fragment;

	ButtonClickListener(WifiConnectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.wififragment_wifi)
			WifiConnectFragment.installDownloadedApk(this.fragment);
		this.fragment.fragmentLayout.setVisibility(View.GONE);
		// autoConnectEnabled is static, so clearing it affects every WifiConnectFragment, not just
		// this one.
		WifiConnectFragment.autoConnectEnabled = false;
	}
}
