/*
 * Holds two public static parameters and two getters that forward to the ApiUrls app-details and
 * entry addresses.
 */
package org.obsaza.soft.wifi.util;

/** App parameters found at start, and two server addresses of the older screens. */
public final class AppConfig {

	public static String appParamFirst;
	public static String appParamSecond;

	private AppConfig() {
	}

	public static String getAppDetailsUrl() {
		return ApiUrls.getAppDetailsUrl();
	}

	public static String getApiUrl() {
		return ApiUrls.getWifiEntryUrl();
	}
}
