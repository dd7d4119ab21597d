/*
 * Bridges the xUtils download to the AppDetails screen. It writes progress into shared fields that
 * ProgressRunnable draws, and moves the screen to state 2 on success or 3 on failure.
 */
package org.obsaza.soft.wifi;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

import org.obsaza.soft.wifi.util.ToastUtil;

/** The APK download of AppDetails: keeps the progress; when done the ".tmp" file becomes the APK (state 2). */
final class DownloadCallback extends RequestCallBack<File> {
	private AppDetails details;

	DownloadCallback(AppDetails details) {
		this.details = details;
	}

	@Override
	public final void onStart() {
		// Removing before posting keeps only one progress loop queued, even if the download starts
		// again.
		this.details.refreshHandler.removeCallbacks(this.details.progressRunnable);
		this.details.refreshHandler.post(this.details.progressRunnable);
	}

	@Override
	public final void onLoading(long total, long current, boolean isUploading) {
		// An unknown length (total 0 or less) leaves the progress unchanged. Otherwise 512 of 2048
		// bytes gives 25.
		if (total > 0)
			this.details.downloadProgress = (int) (current * 100 / total);
	}

	@Override
	public final void onSuccess(ResponseInfo<File> responseInfo) {
		File apk = new File(this.details.downloadDir + this.details.apkFileName);
		new File(apk.getPath() + ".tmp").renameTo(apk);
		this.details.downloadProgress = 100;
		// The bar is set directly because ProgressRunnable re-posts itself only while the state is
		// 1, and the state leaves 1 just below.
		this.details.progressBar.setProgress(100);
		this.details.downloadState = 2;
		AppDetails.changeButtonState(this.details, 2);
	}

	@Override
	public final void onFailure(HttpException error, String msg) {
		ToastUtil.show(this.details, "下载失败", true);
		this.details.downloadState = 3;
		AppDetails.changeButtonState(this.details, 3);
	}
}
