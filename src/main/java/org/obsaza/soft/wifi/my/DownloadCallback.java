/*
 * Receives progress and the result of the download that DownloadThread starts, and reaches the
 * listener's shared state through owner.owner. Each progress step redraws the notification's
 * RemoteViews under id 1110. On success the temp file is moved to the apk path, the notification
 * is removed and the install starts. On failure the temp file is deleted.
 */
package org.obsaza.soft.wifi.my;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

import org.YiDont.soft.wifi.R;

final class DownloadCallback
		extends RequestCallBack<File> {

	private DownloadThread owner;

	DownloadCallback(DownloadThread owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onLoading(long total, long current, boolean isUploading) {
		// Float math avoids integer division: 250 of 1000 bytes gives 0.25 * 100 = 25, where int
		// division would give 0.
		owner.owner.downloadProgress = (int) (((float) current / (float) total) * 100);
		owner.owner.notifyViews.setProgressBar(R.id.progress_horizontal, 100,
				owner.owner.downloadProgress, false);
		owner.owner.notifyViews.setTextViewText(R.id.text, "正在下载飞云手机助手");
		WifiMyItemClickListener.downloadNotification.contentView = owner.owner.notifyViews;
		WifiMyItemClickListener.notificationManager.notify(1110, WifiMyItemClickListener.downloadNotification);
	}

	@Override
	public final void onSuccess(ResponseInfo<File> info) {
		owner.owner.downloadProgress = 0;
		File f = new File(WifiMyItemClickListener.tempPath);
		// Only a finished download reaches apkPath, and partial data stays at tempPath.
		f.renameTo(new File(WifiMyItemClickListener.apkPath));
		WifiMyItemClickListener.notificationManager.cancel(1110);
		owner.owner.installApk();
	}

	@Override
	public final void onFailure(HttpException error, String reason) {
		new File(WifiMyItemClickListener.tempPath).delete();
	}

}
