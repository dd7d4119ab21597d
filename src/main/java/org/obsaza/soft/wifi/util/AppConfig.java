package org.obsaza.soft.wifi.util;

/** App parameters found at start, and two server addresses of the older screens. */
public final class AppConfig {

	public static String appParamFirst;
	public static String appParamSecond;

	private AppConfig() {
	}

	/** The older app details: its answer's a_downloadlink is the APK file itself. */
	public static String getAppDetailsUrl() {
		return ApiUrls.BASE + "?act=app_details";
	}

	public static String getApiUrl() {
		return ApiUrls.getWifiEntryUrl();
	}
}
