/*
 * Handles the reply to WifiRegister's first GET. On the success code it starts the login request
 * (register type 2), then walks the returned items, saving the sign value and uid and deciding
 * whether to download a launch image. Image state lives in ConfigPrefs (cached name and id) and in
 * the launch-image folder on storage; a new image empties that folder before it is downloaded into
 * it. A reply that looks like HTML marks registration as failed.
 */
package org.obsaza.soft.wifi;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tencent.connect.dataprovider.AppUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.obsaza.soft.wifi.util.StoragePaths;

final class RegisterSqlistCallBack extends RequestCallBack<String> {
	
	private WifiRegister register;
	
	RegisterSqlistCallBack(WifiRegister register) {
		this.register = register;
	}

	public void onFailure(HttpException exception, String resultstr) {

	}

	public void onSuccess(ResponseInfo<String> info) {
		String sqlistresult = info.result;
		if (sqlistresult.contains("html") && sqlistresult.contains("meta")
				&& sqlistresult.contains("head")) {
			WifiRegister.registered = false;
		}else {
			try {
				JSONObject jsonObject = new JSONObject(sqlistresult);
				String error = jsonObject.getString("error");
				// The error field holds the success code as text, so it is compared with the
				// string form of 100000.
				if (error.equals(String.valueOf(100000))) {
					// The login request is sent before uid is read from the items below.
					register.register(2);
					JSONArray arr = jsonObject.getJSONArray("items");
					for (int i = 0; i < arr.length(); i++) {
						JSONObject jsobj = arr.getJSONObject(i);
						String ksign = jsobj.getString("sign");
						String sign = register.store.getWifiSign();
						// The sign is written only when it differs from the stored one, avoiding a
						// needless preferences write.
						if (sign == null || !sign.equals(ksign)) {
							register.store.setWifiSign(ksign);
						}
						String sqlist = jsobj.getString("sqlist");
						register.uid = jsobj.getString("uid");
						String id = jsobj.getString("sqlistid");
						String cachedId = register.store.getLaunchImageId();
						String cachedSqlist = register.store.getLaunchImage();
						String curImgName = null;
						// The image name is the part after the last slash: for ".../a/b.png" it is
						// "b.png"; a URL with no slash leaves it null.
						if (sqlist.indexOf("/") != -1) {
							curImgName = sqlist.substring(sqlist
									.lastIndexOf("/") + 1);
						}

						// The ternary binds last, so isLoad is false when both id and name match
						// the cache, or when the URL ends in neither .png nor .jpg, and true
						// otherwise; e.g. cached id "7" and "b.png" against item id "7" and
						// ".../b.png" gives false.
						boolean isLoad = (cachedId != null && cachedId
								.equals(id))
								&& (cachedSqlist != null
										&& curImgName != null && cachedSqlist
										.equals(curImgName))
								|| (!sqlist.endsWith(".png") && !sqlist
										.endsWith(".jpg")) ? false : true;
						// On this branch, storage must also be mounted before anything is fetched.
						isLoad = isLoad && AppUtils.isSdCardMounted();
						if (isLoad && curImgName != null) {
							File f = new File(StoragePaths.launchImgDir
									+ curImgName);
							// A missing file means a new image: the cache entries are written
							// first, then the folder is emptied, then the download starts with two
							// false flags and no callback.
							if (!f.exists()) {
								register.store.setLaunchImage(curImgName);
								register.store.setLaunchImageId(id);
								StoragePaths.clearLaunchImages();
								register.http.download(sqlist,
										StoragePaths.launchImgDir
												+ curImgName, false, false,
										null);
							} else if (cachedSqlist == null) {
								register.store.setLaunchImage(curImgName);
								register.store.setLaunchImageId(id);
							}
						} else {
							File f = new File(StoragePaths.launchImgDir
									+ curImgName);
							if (!f.exists()) {
								register.store.setLaunchImage(curImgName);
								register.store.setLaunchImageId(id);
								StoragePaths.clearLaunchImages();
								register.http.download(sqlist,
										StoragePaths.launchImgDir
												+ curImgName, false, false,
										null);
							}
						}
					}
				}
			} catch (JSONException e) {
				// A malformed reply is only logged and leaves registered unchanged.
				e.printStackTrace();
			}
		}
	}
}
