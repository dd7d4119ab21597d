package org.obsaza.soft.wifi.connect;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to the select_wifi request of the current network: shows whether it is shared and its
 * authentication state in the header.
 */
final class WifiShareStatusCallback extends RequestCallBack<String> {
	private WifiListHeader header;

	WifiShareStatusCallback(WifiListHeader header) {
		this.header = header;
	}

	@Override
	public final void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			JSONObject json = new JSONObject(responseInfo.result);
			if (!json.getString("error").equals(String.valueOf(100000))) {
				return;
			}
			JSONArray items = json.getJSONArray("items");
			if (items.length() == 0 || header.currentWifi == null) {
				return;
			}
			JSONObject item = items.getJSONObject(items.length() - 1);
			boolean shared = item.optBoolean("ishave");
			int authentication = item.optInt("authentication");
			header.currentWifi.setShare(shared);
			header.currentWifi.setAuthentication(authentication);
			header.shareIcon.setVisibility(shared ? View.VISIBLE : View.GONE);
			header.showAuthenticationState(authentication);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onFailure(HttpException error, String msg) {
	}
}
