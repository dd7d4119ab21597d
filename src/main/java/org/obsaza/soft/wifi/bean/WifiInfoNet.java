/*
 * There are no setters, so every field comes from deserialization. A missing key leaves its string
 * null and its number 0.
 */
package org.obsaza.soft.wifi.bean;

import com.baidu.mapapi.model.LatLng;

/** One item of the server's nearby list ("items"), read by Gson. */
public class WifiInfoNet {

	private String ssid;

	private String mac;

	private String psk;

	private String shop_ico;

	/** metres */
	private String distance;

	private double lat;

	private double lon;

	private int links;

	private int reports;

	private int authentication;

	public String getSsid() {
		return ssid;
	}

	public String getMac() {
		return mac;
	}

	public String getPsk() {
		return psk;
	}

	public String getShop_ico() {
		return shop_ico;
	}

	public String getDistance() {
		return distance;
	}

	/**
	 * Builds a new LatLng from lat and lon on every call; if both are missing, the result is 0,0.
	 */
	public LatLng getLatLng() {
		return new LatLng(lat, lon);
	}

	public int getLinks() {
		return links;
	}

	public int getReports() {
		return reports;
	}

	public int getAuthentication() {
		return authentication;
	}
}
