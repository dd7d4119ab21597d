/*
 * Starts the apk download to the shared temp path on a one-thread HttpUtils pool, and
 * DownloadCallback receives the progress and the result.
 */
package org.obsaza.soft.wifi.my;

import android.os.Environment;

import com.lidroid.xutils.HttpUtils;

final class DownloadThread
		extends Thread {

	WifiMyItemClickListener owner;

	DownloadThread(WifiMyItemClickListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		String target = WifiMyItemClickListener.tempPath;
		String status = Environment.getExternalStorageState();
		// Without mounted external storage nothing is downloaded, no callback fires, and the
		// notification stays up.
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			final HttpUtils httpUtils = new HttpUtils();
			httpUtils.configRequestThreadPoolSize(1);
			httpUtils.download(WifiMyItemClickListener.downloadUrl, target, false, false,
					new DownloadCallback((this)));
		}
	}

}
