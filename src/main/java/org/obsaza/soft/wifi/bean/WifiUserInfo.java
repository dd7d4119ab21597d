/*
 * There are no setters, so values come only from deserialization. A missing key leaves its boolean
 * false and its string null.
 */
package org.obsaza.soft.wifi.bean;

/** The user's info as the server's wifiinfo reply holds it, read by Gson. */
public class WifiUserInfo {

	private boolean isregister;

	private String wifiurl;

	private String yidonturl;

	/**
	 * gold and score are kept as strings, not numbers.
	 */
	private String gold;

	private String score;

	private String phone;

	private boolean ifhave;

	private String ico;

	private String weburl;

	public boolean getIsregister() {
		return isregister;
	}

	public String getWifiurl() {
		return wifiurl;
	}

	public String getYidonturl() {
		return yidonturl;
	}

	public String getGold() {
		return gold;
	}

	public String getScore() {
		return score;
	}

	public String getPhone() {
		return phone;
	}

	public boolean isIfhave() {
		return ifhave;
	}

	public String getIco() {
		return ico;
	}

	public String getWeburl() {
		return weburl;
	}
}
