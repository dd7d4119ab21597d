/*
 * Holds an open Wi-Fi entry: the IFreeWifi fields plus a distance string, a coordinate and a
 * password. setFreeByLock fills the shared fields from a LockWifiInfo.
 */
package org.obsaza.soft.wifi.bean;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

public class FreeWifiInfo extends IFreeWifi implements Serializable {
	
	/**距离*/
	private String distance;
	
	private Double lat;
	
	private Double lon;
	
	private String psk;

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public Double getLat() {
		return lat;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public Double getLon() {
		return lon;
	}

	public void setLon(Double lon) {
		this.lon = lon;
	}
	
	public String getPsk() {
		return psk;
	}

	public void setPsk(String psk) {
		this.psk = psk;
	}
	
	/**
	 * lat and lon must both be set, because unboxing a null Double throws a NullPointerException.
	 */
	public LatLng getLatLng(){
		return new LatLng(lat, lon);
	}

	@Override
	public String toString() {
		return "ssid=" + getSsid() + " psk=" + getPsk() + " level=" + getLevel() + " type=" + getPsk_type() +"\t";
	}

	/**
	 * Copies ssid, mac, level and type; distance, coordinates and psk keep their current values.
	 */
	public void setFreeByLock(LockWifiInfo wifi) {
		setSsid(wifi.getSsid());
		setMac(wifi.getMac());
		setLevel(wifi.getLevel());
		setPsk_type(wifi.getPsk_type());
	}
	
}
