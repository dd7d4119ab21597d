/*
 * Static catalogue of server addresses, all built from BASE. POST getters return BASE itself and
 * differ only in the act their callers put in the body, so many names map to one address. GET
 * getters end in a parameter whose value the caller appends, and page getters name an HTML file
 * under BASE. serverIp is the one mutable value.
 */
package org.obsaza.soft.wifi.util;

/**
 * Addresses of the app server. Every address is built from {@link #BASE}; requests that carry
 * their "act" in a POST body go to the base itself, the others end with the query parameter the
 * caller appends its value to.
 */
public final class ApiUrls {

	/**
	 * PushService replaces this host inside BASE with its stored push address, so BASE must keep
	 * containing it verbatim.
	 */
	public static final String HOST = "api.example";

	/**
	 * BASE ends in a slash, so suffixes follow it directly: BASE + "agreement.html" ends in
	 * /wifi/agreement.html.
	 */
	public static final String BASE = "http://" + HOST + "/mobilem/app/wifi/";

	/** Server name sent with the device registration (getSysInfoUrl() + serverIp + "&sim=..."). */
	public static String serverIp = HOST;

	/**
	 * The private constructor means only the static members are used.
	 */
	private ApiUrls() {
	}

	// POST endpoints: the "act" travels in the body.
	public static String getWifiEntryUrl() { return BASE; }       // act=wifiinfo
	public static String getWifiRootUrl() { return BASE; }        // act=wifilogin
	public static String getWifiPathUrl() { return BASE; }        // act=select_wifi
	public static String getWifiBaseUrl() { return BASE; }        // act=subwifi
	public static String getWifiHomeUrl() { return BASE; }        // act=wifi_feedback
	public static String getUserViewUrl() { return BASE; }        // act=wifiregister
	public static String getUserInfoUrl() { return BASE; }        // act=score_exchange
	public static String getUserDetailUrl() { return BASE; }      // act=yipay_userlogin / yipay_editpass
	public static String getUserDetailJsonUrl() { return BASE; }  // act=code_yiedit
	public static String getBindCodeUrl() { return BASE; }        // act=code_bang
	public static String getPhoneBindUrl() { return BASE; }       // act=phone_bang
	public static String getUnbindCodeUrl() { return BASE; }      // act=code_jie
	public static String getUnbindPhoneUrl() { return BASE; }     // act=phone_jie
	public static String getShopViewUrl() { return BASE; }        // act=getcode2 / shop authentication
	public static String getRechargeUrl() { return BASE; }        // act=check
	public static String getRechargePageUrl() { return BASE; }    // act=recharge
	public static String getRechargeHomeUrl() { return BASE; }    // act=my_charge
	public static String getRechargeBaseUrl() { return BASE; }    // act=del_charge

	// GET endpoints: the caller appends the value of the last parameter.
	public static String getSysInfoUrl() { return BASE + "?act=sysinfo&server="; }
	public static String getWifiAroundUrl() { return BASE + "?act=wifi_around&lat="; }
	public static String getAuthenListUrl() { return BASE + "?act=authen_list&sign="; }
	public static String getGamePlugUrl() { return BASE + "?act=plugin_list&sign="; }
	public static String getOneInfoUrl() { return BASE + "?act=app_info"; }
	public static String getAppDetailsUrl() { return BASE + "?act=app_details"; } // a_downloadlink: the APK itself
	public static String getAtlasUrl() { return BASE + "?act=atlas&id="; }
	public static String getOnePicUrl() { return BASE + "?act=one_pic&id="; }
	public static String getCrashReportUrl() { return BASE + "?act=crash_report&info="; }
	public static String getTachometerUrl() { return BASE + "?act=tachometer"; }
	public static String getVersionUrl() { return BASE + "?act=version"; }
	/**
	 * Grouped with the GET getters, but it returns BASE alone, like the POST getters.
	 */
	public static String getReportUrl() { return BASE; }          // act=wifi_report (POST)

	// Web pages.
	public static String getDiscoverUrl() { return BASE + "discover.html?sign="; }
	public static String getAgreementUrl() { return BASE + "agreement.html"; }
	public static String getPrivacyUrl() { return BASE + "privacy.html"; }
	/**
	 * Same page as getPrivacyUrl.
	 */
	public static String getSecretUrl() { return BASE + "privacy.html"; }
	public static String getRuleUrl() { return BASE + "help.html"; }
	public static String getKnowUrl() { return BASE + "know.html"; }
	public static String getBindingRuleUrl() { return BASE + "binding_rule.html"; }
	public static String getCancelShareUrl() { return BASE + "cancel_share.html"; }
}
