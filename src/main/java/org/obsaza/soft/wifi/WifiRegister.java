/*
 * Registers the device with the server through two chained requests. register(1) sends a GET with
 * the server address and device tag; its callback saves the returned sign and uid, handles the
 * launch image and calls register(2). register(2) POSTs a login with the device key, app version
 * and last known location, and its callback sets the static registered flag. The fields http,
 * store, context and uid are shared with those callbacks.
 */
package org.obsaza.soft.wifi;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;

import com.baidu.mapapi.model.LatLng;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.tencent.connect.dataprovider.AppUtils;

import java.util.HashMap;
import java.util.Map;

import org.obsaza.soft.wifi.connect.WifiConnectActivity;
import org.obsaza.soft.wifi.util.ApiUrls;
import org.obsaza.soft.wifi.util.ConfigPrefs;
import org.obsaza.soft.wifi.util.PrefsProvider;
import org.obsaza.soft.wifi.util.SystemInfoHelper;

public final class WifiRegister {
	
	HttpUtils http;
	
	ConfigPrefs store;

	/**
	 * Static so any screen can read the outcome; false until a login reply succeeds, and set back
	 * to false on a rejected one.
	 */
	public static boolean registered = false;

	Context context;

	/**
	 * Filled from the items of the type-1 reply and used by RegisterResultCallBack for push
	 * registration.
	 */
	String uid = null;

	public WifiRegister(Context ctx) {
		context = ctx;
		http = new HttpUtils();
		store = new PrefsProvider(context).getConfigPrefs();
	}

	public void register(int type) {
		AppUtils.logInfo("WifiRegister", "Register = " + type, true);
		// Any type other than 1 or 2 is only logged.
		switch (type) {
		case 1:
			String sqlistreUrl = AppUtils
					.escapeUrl(ApiUrls.getSysInfoUrl() + ApiUrls.serverIp + "&sim="
							+ SystemInfoHelper.getDeviceTag(context));
			HttpMethod requestMethod = HttpMethod.GET;
			RequestCallBack<String> requestCallBack = new RegisterSqlistCallBack(this);
			http.send(requestMethod, sqlistreUrl, requestCallBack);
			break;
		case 2:
			String url = ApiUrls.getWifiRootUrl();
			HttpMethod method = HttpMethod.POST;
			String sim = SystemInfoHelper.getDeviceKey(context);
			String appversion = getAppVersion(context);

			// Without a location fix, 0.0, 0.0 is stored into the shared static field and sent.
			if (WifiConnectActivity.lastLocation == null) {
				WifiConnectActivity.lastLocation = new LatLng(0.0, 0.0);
			}
			String lat = String.valueOf(WifiConnectActivity.lastLocation.latitude);
			String lon = String.valueOf(WifiConnectActivity.lastLocation.longitude);
			
			RequestParams params = new RequestParams();
			Map<String, String> shttpparms = new HashMap<String, String>();
			shttpparms.put("act", "wifilogin");
			shttpparms.put("sim", sim);
			shttpparms.put("agentid", "1");
			shttpparms.put("apkversion", appversion);
			shttpparms.put("lat",lat );
			shttpparms.put("lon", lon);
			params.addBodyParameter(AppUtils.toNameValuePairs(shttpparms));
			RequestCallBack<String> registerCallBack = new RegisterResultCallBack(this);
			http.send(method, url, params, registerCallBack);
			break;
		}
	}

	private static String getAppVersion(Context context) {
		// "1" is returned if the package lookup fails.
		String currentVersion = "1";  
		try {
        	PackageInfo pi=context.getPackageManager().getPackageInfo(context.getPackageName(),0);
        	currentVersion = pi.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return currentVersion;
	}


}
