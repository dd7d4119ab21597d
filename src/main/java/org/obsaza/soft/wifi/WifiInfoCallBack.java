/*
 * Handles the user-info reply requested by WifiMenu.toggleMenu. On the success code it maps the
 * first item with Gson into WifiUserInfo and stores it on the menu. It then posts message 811, so
 * MenuHandler updates the sign-in label on the handler's thread.
 */
package org.obsaza.soft.wifi;

import android.os.Message;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.obsaza.soft.wifi.bean.WifiUserInfo;

final class WifiInfoCallBack extends RequestCallBack<String> {
	
	private WifiMenu menu;
	
	WifiInfoCallBack(WifiMenu menu){
		this.menu = menu;
	}

	public void onFailure(HttpException exception, String resultstr) {

	}

	public void onSuccess(ResponseInfo<String> info) {
		try {
			JSONObject jsonObject = new JSONObject(info.result);
			String error = jsonObject.getString("error");
			if (error.equals(String.valueOf(100000))) {
				JSONArray arr = jsonObject.getJSONArray("items");
				// Only the first item is used; an empty array throws a JSONException, which is
				// swallowed below, leaving userInfo null.
				JSONObject jsobj = arr.getJSONObject(0);
				Gson gson = new Gson();
				menu.userInfo = gson
						.fromJson(jsobj.toString(), WifiUserInfo.class);
				Message msg = Message.obtain();
				// A direct construction is kept as a fallback in case obtain returns null.
				if (msg == null) {
					msg = new Message();
				}
				msg.what = 811;
				msg.obj = menu.userInfo;
				menu.handler.sendMessage(msg);
			}
		} catch (JSONException e) {

		}

	}
}
