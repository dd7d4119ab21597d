/*
 * Serializable holder for one list row, filled field by field through setters. Besides the access
 * point's identity and security, it carries the stored password, the share flag, the shop icon
 * path and counters. setLevel is the only accessor that transforms its input; all others store or
 * return values as given.
 */
package org.obsaza.soft.wifi.bean;

import java.io.Serializable;

/** One scanned access point as the Wi-Fi list shows it. */
public class WifiInfoSerializable implements Serializable {

	private String SSID;

	private String BSSID;

	private String macAddress;

	/** signal strength in percent, 0-100 */
	private int level;

	/** 1 open, 2 WEP, 3 WPA */
	private int tag;

	private boolean safe;

	private String label;

	private String capabilities;

	private String deviceType;

	private int deviceImg;

	private String pwd;

	private boolean share;

	/** "f" free, "l" locked, "fnull"/"lnull" the empty row of that section */
	private String status;

	private String shop_path;

	private int links;

	private int report;

	private int authentication;

	private int noniusPosition;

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

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public int getLevel() {
		return level;
	}

	/** Takes the scan level in dBm: -100 dBm or less is 0%, -50 dBm or more is 100%. */
	public void setLevel(int dbm) {
		// 2 * (dbm + 100) maps -100 to -50 dBm linearly onto 0 to 100 and then clamps. For
		// example, -70 gives 60, -40 gives 120 and is cut to 100, and -110 gives -20 and is raised
		// to 0. getLevel returns this percent, not the dBm that was passed in.
		this.level = Math.max(0, Math.min(100, 2 * (dbm + 100)));
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public boolean isSafe() {
		return safe;
	}

	public void setSafe(boolean safe) {
		this.safe = safe;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getCapabilities() {
		return capabilities;
	}

	public void setCapabilities(String capabilities) {
		this.capabilities = capabilities;
	}

	/**
	 * deviceType has a setter but no getter here, so it is only written through this class.
	 */
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public int getDeviceImg() {
		return deviceImg;
	}

	public void setDeviceImg(int deviceImg) {
		this.deviceImg = deviceImg;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public boolean isShare() {
		return share;
	}

	public void setShare(boolean share) {
		this.share = share;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getShop_path() {
		return shop_path;
	}

	public void setShop_path(String shop_path) {
		this.shop_path = shop_path;
	}

	public int getLinks() {
		return links;
	}

	public void setLinks(int links) {
		this.links = links;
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

	public int getNoniusPosition() {
		return noniusPosition;
	}

	public void setNoniusPosition(int noniusPosition) {
		this.noniusPosition = noniusPosition;
	}
}
