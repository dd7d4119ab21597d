/*
 * Ends a WifiMyActivity info request made through xUtils. Both outcomes clear the static isLoading
 * flag and hide loadingLayout. On success the raw response string goes to handleWifiInfoResult
 * before the loading view is hidden.
 */
package org.obsaza.soft.wifi.my;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

final class WifiMyRequestCallback extends RequestCallBack<String>{

	private WifiMyActivity activity;

	WifiMyRequestCallback(WifiMyActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onFailure(HttpException error, String msg) {
		// On failure the loading view is hidden and isLoading cleared; nothing is parsed.
		WifiMyActivity.isLoading = false;
		activity.loadingLayout.setVisibility(View.GONE);
	}

	@Override
	public final void onSuccess(ResponseInfo<String> responseInfo) {
		WifiMyActivity.isLoading = false;
		activity.handleWifiInfoResult(responseInfo.result);
		activity.loadingLayout.setVisibility(View.GONE);
	}

}
