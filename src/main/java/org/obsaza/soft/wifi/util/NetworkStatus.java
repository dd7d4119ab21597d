/*
 * Reports a coarse connection type: WIFI when the Wi-Fi radio is switched on, MOBILIE when the SIM
 * is ready and mobile data is enabled, and DISNET otherwise. Whether mobile data is enabled is
 * read by calling a ConnectivityManager method by name through reflection.
 */
package org.obsaza.soft.wifi.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public final class NetworkStatus {
	private Context context;
	private WifiManager wifiManager;
	private ConnectivityManager connectivityManager;

	public NetworkStatus(Context context) {
		this.context = context;
		this.wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		this.connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public final NetworkType getNetworkType() {
		NetworkType result = NetworkType.DISNET;
		if (wifiManager == null)
			wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
		// Checks only that Wi-Fi is enabled, not that it is connected, and when it is, mobile data
		// is never checked.
		if (wifiManager.isWifiEnabled())
			result = NetworkType.WIFI;
		else {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
				if (callBooleanMethod("getMobileDataEnabled"))
					result = NetworkType.MOBILIE;
			}
		}
		return result;
	}

	/**
	 * Calls a public no-argument method by name; any exception, such as a missing method, is
	 * printed and the result stays false.
	 */
	private boolean callBooleanMethod(String methodName) {
		if (connectivityManager == null)
			connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
		Class<? extends ConnectivityManager> connectivityManagerClass = null;
		Boolean result = false;
		connectivityManagerClass = connectivityManager.getClass();
		java.lang.reflect.Method method = null;
		try {
			method = connectivityManagerClass.getMethod(methodName);
			result = (Boolean) method.invoke(connectivityManager);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
