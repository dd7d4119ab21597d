/*
 * Immutable location record: the constructor sets the coordinates and the two codes, and there are
 * no setters. lat and lon are not range-checked.
 */
package org.obsaza.soft.wifi.bean;

public class LocBean {

	private double lat;

	private double lon;

	/** city code */
	private String city;

	/** province code */
	private String pro;

	public LocBean(double lat, double lon, String city, String pro) {
		this.lat = lat;
		this.lon = lon;
		this.city = city;
		this.pro = pro;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	public String getCity() {
		return city;
	}

	public String getPro() {
		return pro;
	}
}
