/*
 * Handles the response of a share-Wi-Fi request for WifiSharePopup. For error code "100000" it
 * saves the popup's current SSID, BSSID and password marked as shared, shows a success toast and
 * asks the connect manager to upload its selection. Other codes are shown through
 * ErrorCodeMessages. The activity's onShareFinished is called after a network failure, after any
 * parsed response, and after unparsable JSON.
 */
package org.obsaza.soft.wifi.view;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;
import org.obsaza.soft.wifi.bean.WifiInfoDB;
import org.obsaza.soft.wifi.util.ErrorCodeMessages;
import org.obsaza.soft.wifi.util.ToastUtil;

final class ShareWifiCallBack extends RequestCallBack<String> {
	
	private WifiSharePopup dialog;
	
	ShareWifiCallBack(WifiSharePopup dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onFailure(HttpException error, String msg) {
		ToastUtil.show(this.dialog.context, "共享失败，请检查网络情况", true);
		this.dialog.activity.onShareFinished();
	}

	@Override
	public final void onSuccess(ResponseInfo<String> responseInfo) {
		String msg = "共享wifi成功" + responseInfo.result;
		String json = responseInfo.result;
		try {
			JSONObject rep = new JSONObject(json);
			String error = rep.getString("error");
			if (error.equals(String.valueOf(100000))) {
				WifiInfoDB wifiInfo = new WifiInfoDB();
				wifiInfo.setBSSID(this.dialog.currentBssid);
				wifiInfo.setPWD(this.dialog.password);
				wifiInfo.setSSID(this.dialog.currentSsid);
				// isShare is stored as the string "true", not as a boolean.
				wifiInfo.setIsShare(String.valueOf(true));
				this.dialog.wifiInfoDao.saveWifiInfo(wifiInfo);
				ToastUtil.show(this.dialog.context, "恭喜你，共享成功！",true);
				this.dialog.connectManager.uploadSelection();
			} else {
				ErrorCodeMessages.showMessage(this.dialog.context, error, true);
			}
			this.dialog.activity.onShareFinished();
		} catch (JSONException e) {
			e.printStackTrace();
			// Unparsable JSON is reported like a network failure: the share-failed toast appears,
			// and onShareFinished still runs exactly once, because the try block threw before
			// reaching its own call.
			onFailure(null, json);
		}
	}

}
