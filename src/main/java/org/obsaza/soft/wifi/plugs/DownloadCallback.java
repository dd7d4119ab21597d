/*
 * Tracks one plugin APK download for a single list row. On start it marks the row as fetching and
 * makes it unclickable, then drives the row's progress bar as bytes arrive. When the file is
 * complete it passes it to the activity's installPlugin with an InstallResultCallback carrying the
 * same entity, mode and row. On failure it clears the activity's shared fetching flag and
 * updatingPosition, then redraws the list.
 */
package org.obsaza.soft.wifi.plugs;

import android.util.Log;
import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.bean.MyEntity;

final class DownloadCallback extends RequestCallBack<File> {
	private ListViewActivity activity;
	private final String apkPath;
	private final int mode;
	private final MyEntity entity;
	private final PluginItemView holder;
	DownloadCallback (ListViewActivity activity, PluginItemView holder, String apkPath, MyEntity entity, int mode) {
		this.activity = activity;
		this.holder = holder;
		this.apkPath = apkPath;
		this.entity = entity;
		this.mode = mode;
	}

	@Override
	public final void onStart() {
		holder.getTagText().setText("获取中");
		holder.getLayout().setClickable(false);
	}

	@Override
	public final void onLoading(long total, long current, boolean isUploading) {
		// The percent is computed as round(current/total*100)/100*100, so 512 of 2048 bytes gives
		// 25.0. Only whole percents reach the progress bar.
		double rounded = Math.round((double) current / total * 100);
		double fraction = rounded / 100.00;
		double percent = fraction * 100;
		int progress = (int) percent;
		holder.getProgressBar().setProgress(progress);
		Log.e("下载进度条", new StringBuilder(String.valueOf(percent)).toString());
		// The row switches to the adding state only when the computed percent is exactly 100.
		if (percent == 100)
		{
			holder.getTagText().setText("添加中");
			holder.getTagImage().setBackgroundResource(R.drawable.yy_button_status_install);
			holder.getProgressBar().setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public final void onSuccess(ResponseInfo<File> responseInfo) {
		try {
			// The same entity, mode and row travel on to the install callback, so the result
			// updates the row that started the download.
			activity.installPlugin(this.apkPath, new InstallResultCallback(this.activity, this.entity, this.mode, this.holder));// 插件安装
		} catch (Exception e) {
			e.printStackTrace();
		}
		holder.getProgressBar().setVisibility(View.INVISIBLE);
	}

	@Override
	public final void onFailure(HttpException error, String msg) {
		Log.e("4", "2");
		// another download or update may start now; the row is drawn again as it was
		activity.fetching = false;
		activity.updatingPosition = -1;
		activity.adapter.notifyDataSetChanged();
	}
}
