/*
 * Builds a query from the fragment's current location and the province and city codes held
 * statically on WifiActivity, fetches it, and posts the parsed list.
 */
package org.obsaza.soft.wifi;

import android.os.Handler;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.tencent.connect.dataprovider.AppUtils;

import org.json.JSONObject;
import org.obsaza.soft.wifi.util.ApiUrls;

/** Fetches the shared Wi-Fi around the map tab's place and posts them to its handler: what 10000, List<WifiInfoNet>. */
final class NearbyWifiTask implements Runnable {
	private WifiFujinFragment fragment;
	private Handler handler;

	NearbyWifiTask(WifiFujinFragment fragment, Handler handler) {
		this.fragment = fragment;
		this.handler = handler;
	}

	@Override
	public final void run() {
		LatLng here = this.fragment.getLocation();
		// getLocation must return a non-null point here. The whole URL goes through escapeUrl, so
		// spaces or non-ASCII text in the codes are percent-encoded.
		String body = AppUtils.httpGet(AppUtils.escapeUrl(ApiUrls.getWifiAroundUrl() + here.latitude + "&lon=" + here.longitude
				+ "&province=" + WifiActivity.provinceCode + "&city=" + WifiActivity.cityCode));
		try {
			JSONObject json = new JSONObject(body);
			// A failed GET returns "-1", which JSONObject rejects, so it lands in the catch. Any
			// error other than "100000" posts nothing either. WifiInfoListToken supplies the
			// generic list type that Gson needs.
			if (json.getString("error").equals("100000"))
				this.handler.obtainMessage(10000,
						new Gson().fromJson(json.getString("items"), new WifiInfoListToken(null).getType())).sendToTarget();
		} catch (Exception e) {
			// no list: the map keeps what it shows
		}
	}
}
