/*
 * Runnable that probes WifiConnectFragment.apkPath. A directory or a missing path counts as 0,
 * just like an absent APK.
 */
package org.obsaza.soft.wifi;

import android.os.Handler;

import java.io.File;

/** Tells the handler whether the APK of a newer version is in WifiConnectFragment.apkPath (1) or not (0). */
final class UpdateCheckTask implements Runnable {
	private Handler handler;

	UpdateCheckTask(Handler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		this.handler.sendEmptyMessage(new File(WifiConnectFragment.apkPath).isFile() ? 1 : 0);
	}
}
