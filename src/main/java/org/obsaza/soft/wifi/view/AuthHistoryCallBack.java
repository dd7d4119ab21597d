/*
 * Parses the authentication-history response for WifiHistoryPopup. With error code "100000" and a
 * non-empty items array, the array goes to the popup's adapter. An empty array or code "100004"
 * stores a no-authentication-history text in the popup's loginUrl instead. Failure, start and
 * progress callbacks do nothing.
 */
package org.obsaza.soft.wifi.view;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AuthHistoryCallBack extends RequestCallBack<String> {
	
	private WifiHistoryPopup dialog;
	
	AuthHistoryCallBack(WifiHistoryPopup dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		String json = responseInfo.result;
		try {
			JSONObject rep = new JSONObject(json);
			String error = rep.getString("error");
			// The error field is compared as a string, so a numeric value in the JSON also matches
			// through getString; codes other than the two checked leave the popup unchanged.
			if (error.equals(String.valueOf(100000))) {
				JSONArray jsonArray = rep.getJSONArray("items");
				if (jsonArray != null && jsonArray.length() > 0) {
					this.dialog.adapter.setItems(jsonArray);
				} else {
					this.dialog.loginUrl = "无认证历史";
				}
			} else if (error.equals(String
					.valueOf(100004))) {
				this.dialog.loginUrl = "无认证历史";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
