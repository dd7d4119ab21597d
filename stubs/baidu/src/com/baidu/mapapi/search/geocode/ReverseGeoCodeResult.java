// Stands in for the Baidu search SDK (com.baidu.mapapi.search.geocode.ReverseGeoCodeResult): the address at a position.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
	LatLng location;
	String address;
	AddressComponent detail;

	public static class AddressComponent {
		public String province, city, district, street, streetNumber;
	}

	public LatLng getLocation() {
		return location;
	}

	public String getAddress() {
		return address;
	}

	public AddressComponent getAddressDetail() {
		return detail;
	}
}
