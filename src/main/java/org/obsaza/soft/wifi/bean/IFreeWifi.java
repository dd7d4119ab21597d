/*
 * Abstract base with no abstract methods, so only subclasses can be created. Each gets ssid, mac,
 * level and psk_type with plain getters and setters and no checks.
 */
package org.obsaza.soft.wifi.bean;

public abstract class IFreeWifi {

	private String ssid;

	private String mac;

	private int level;

	private int psk_type;

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getPsk_type() {
		return psk_type;
	}

	public void setPsk_type(int psk_type) {
		this.psk_type = psk_type;
	}
}
