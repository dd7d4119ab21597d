/*
 * Runs one status tick for the earn-gold service. It reads the current Wi-Fi connection and looks
 * it up in the local store. When a retry is pending or the network is not stored, it asks the
 * server for the network's share data and saves it. It then signals the service's handler if the
 * network is shared, and queues the next tick. The service's connState, lastSsid, connected and
 * reconnecting fields carry state between ticks.
 */
package org.obsaza.soft.wifi.connect;

import android.net.wifi.WifiInfo;

import com.tencent.connect.dataprovider.AppUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.obsaza.soft.wifi.bean.WifiInfoDB;
import org.obsaza.soft.wifi.util.ApiUrls;

final class WifiStatusChecker implements Runnable {
	private EarnGoldService service;
	
	WifiStatusChecker(EarnGoldService service) {
		super();
		this.service = service;
	}

	@Override
	public final void run() {
		WifiInfo connectedWifi = service.wifiManager.getConnectionInfo();
		
		// With no usable SSID the tick returns before posting the next one.
		if(connectedWifi == null ||
				connectedWifi.getSSID() == null ||
				connectedWifi.getSSID().equals("") ||
				connectedWifi.getSSID().equals("0x") ||
				connectedWifi.getSSID().equals("<unknown ssid>")) {
			return;
		}
        
        // connState takes the SSID without quotes and lastSsid takes the BSSID. Both are used as
        // the lookup key and as the request parameters.
        service.connState = connectedWifi.getSSID().replace("\"", "");
        service.lastSsid = connectedWifi.getBSSID();
        
        WifiInfoDB wifiInfo = service.dataStore.getWifiInfo(service.connState, service.lastSsid);
        
        if(service.connState == null || service.lastSsid == null) {
        	return;
        }
        
        // The server is queried only when the previous tick asked for a retry or the network has
        // no stored record; otherwise the stored record is not read here.
        if(service.reconnecting || wifiInfo == null) {
			service.reconnecting = false;
			String urlPost = ApiUrls.getWifiPathUrl();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("act", "select_wifi");
			params.put("ssid", service.connState);
			params.put("mac", service.lastSsid);
			params.put("province", WifiConnectActivity.provinceCode);
			params.put("city", WifiConnectActivity.cityCode);
			String resultJson = AppUtils.httpPost(urlPost,
					AppUtils.prepareParams(urlPost, params));
			// A "-1" reply marks a retry and returns, so this run queues no next tick.
			if (resultJson.equals("-1")) {
				service.reconnecting = true;
				return;
			}
			try {
				JSONObject json = new JSONObject(resultJson);
				String res = json.getString("error");
				// Only an error value of "100000" is treated as success; any other value marks a
				// retry.
				if (res.equals(String.valueOf(100000))) {
					String stringLinks = null;
					String stringReports = null;
					String stringPSK = "";
					String authenString = null;
					JSONArray jsonArray = json.getJSONArray("items");
					// Each item overwrites the same variables, so when several items come back the
					// last item's values win.
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						service.connected = jsonObject.getBoolean("ishave");
						stringPSK = jsonObject.getString("psk");
						stringLinks = jsonObject.getString("links");
						stringReports = jsonObject.getString("reports");
						authenString = jsonObject
								.getString("authentication");
					}
					if (wifiInfo == null)
						wifiInfo = new WifiInfoDB();
					// A record is saved only when the network is shared and has a non-empty
					// password.
					if (service.connected && !stringPSK.equals("")) {
						wifiInfo.setBSSID(service.lastSsid);
						wifiInfo.setSSID(service.connState);
						wifiInfo
								.setIsShare(String.valueOf(service.connected));
						wifiInfo.setPWD(stringPSK);
						// Empty or missing counts are stored as 0, while a non-numeric string
						// throws NumberFormatException, which the JSONException catch does not
						// handle.
						if (stringLinks != null && !stringLinks.equals("")) {
							wifiInfo.setLink(Integer
									.parseInt(stringLinks));
						} else {
							wifiInfo.setLink(0);
						}
						if (stringReports != null
								&& !stringReports.equals("")) {
							wifiInfo.setReport(Integer
									.parseInt(stringReports));
						} else {
							wifiInfo.setReport(0);
						}
						if (authenString != null
								&& !authenString.equals("")) {
							wifiInfo.setAuthentication(Integer
									.parseInt(authenString));
						} else {
							wifiInfo.setAuthentication(0);
						}
						service.dataStore.saveWifiInfo(wifiInfo);
					}
				} else {
					service.reconnecting = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// An unreadable answer counts as an unshared round, not as the last network's state.
				service.connected = false;
			}
		}
        
		// A shared network sends message 0 to the handler; otherwise the next tick queries the
		// server again.
		if (service.connected) {
			service.handler.sendEmptyMessage(0);
		} else {
			service.reconnecting = true;
		}
		// The next tick runs after one second on the service's handler.
		service.handler.postDelayed(service.tickRunnable, 1000L);
    }
}
