/*
 * Handler that reads WifiActivity.connectFragment each time UpdateCheckTask's message arrives.
 */
package org.obsaza.soft.wifi;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/** Result of UpdateCheckTask: what 1 = a downloaded APK waits, so the Wi-Fi tab offers to install it. */
final class UpdateHandler extends Handler {
	private WifiActivity activity;

	UpdateHandler(WifiActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		WifiConnectFragment fragment = this.activity.connectFragment;
		// The layout stays hidden for what 0, and also while the fragment has no fragmentLayout
		// yet.
		if (msg.what == 1 && fragment.fragmentLayout != null)
			fragment.fragmentLayout.setVisibility(View.VISIBLE);
		// Runs for every message, so the flag is reset whether or not an APK was found.
		fragment.resetDownloadFlag(false);
	}
}
