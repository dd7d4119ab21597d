/*
 * Request callback in which both outcomes end by hiding the fragment's page loader. On success it
 * first hands the raw reply string to WifiMyFragment.parseUserInfo; on failure it ignores the
 * error and the message.
 */
package org.obsaza.soft.wifi.my;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/** Reply of WifiMyFragment's act=wifiinfo request. */
final class UserInfoCallback extends RequestCallBack<String> {
	private WifiMyFragment fragment;

	UserInfoCallback(WifiMyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onSuccess(ResponseInfo<String> responseInfo) {
		WifiMyFragment.parseUserInfo(fragment, responseInfo.result);
		fragment.getPageLoader().hide();
	}

	@Override
	public final void onFailure(HttpException error, String msg) {
		fragment.getPageLoader().hide();
	}
}
