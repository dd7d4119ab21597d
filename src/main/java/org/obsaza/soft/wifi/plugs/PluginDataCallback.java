/*
 * Receives the result of the plugin list request. On success the raw body is logged and passed to
 * onPluginDataReceived. On failure the loading overlay is hidden, page 2 (no network) is shown and
 * a toast asks the user to connect to WiFi.
 */
package org.obsaza.soft.wifi.plugs;

import android.util.Log;
import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.obsaza.soft.wifi.util.ToastUtil;

final class PluginDataCallback extends RequestCallBack<String> {

	private ListViewActivity activity;
	PluginDataCallback (ListViewActivity activity) {
		this.activity = activity;
	}

	/**
	 * Progress and start events are ignored.
	 */
	@Override
	public final void onLoading(long total, long current, boolean isUploading) {
	}

	@Override
	public final void onSuccess(ResponseInfo<String> responseInfo) {
		Log.e("插件数据", responseInfo.result);
		this.activity.onPluginDataReceived(responseInfo.result);
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onFailure(HttpException error, String msg) {
		activity.loadingLayout.setVisibility(View.GONE);
		activity.showPage(2);
		ToastUtil.show(activity.context, "请先连接WiFi", true);
	}
}
