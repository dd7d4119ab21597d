/*
 * Mutable holder for a saved network: SSID, BSSID and PWD plus the share flag, counters and shop
 * icon fields, all with plain getters and setters and no logic. Unset strings stay null and unset
 * ints stay 0.
 */
package org.obsaza.soft.wifi.bean;

public class WifiInfoDB {

	private String SSID;

	private String BSSID;

	private String PWD;

	/** "true" or "false" */
	private String isShare;

	/**
	 * link, report and authentication are plain ints with no range checks.
	 */
	private int link;

	private int report;

	private int authentication;

	/**
	 * shop_ico and shop_ico_path are separate strings, and nothing here keeps them in step.
	 */
	private String shop_ico;

	private String shop_ico_path;

	public String getSSID() {
		return SSID;
	}

	public void setSSID(String SSID) {
		this.SSID = SSID;
	}

	public String getBSSID() {
		return BSSID;
	}

	public void setBSSID(String BSSID) {
		this.BSSID = BSSID;
	}

	public String getPWD() {
		return PWD;
	}

	public void setPWD(String PWD) {
		this.PWD = PWD;
	}

	public String getIsShare() {
		return isShare;
	}

	public void setIsShare(String isShare) {
		this.isShare = isShare;
	}

	public int getLink() {
		return link;
	}

	public void setLink(int link) {
		this.link = link;
	}

	public int getReport() {
		return report;
	}

	public void setReport(int report) {
		this.report = report;
	}

	public int getAuthentication() {
		return authentication;
	}

	public void setAuthentication(int authentication) {
		this.authentication = authentication;
	}

	public String getShop_ico() {
		return shop_ico;
	}

	public void setShop_ico(String shop_ico) {
		this.shop_ico = shop_ico;
	}

	public String getShop_ico_path() {
		return shop_ico_path;
	}

	public void setShop_ico_path(String shop_ico_path) {
		this.shop_ico_path = shop_ico_path;
	}
}
