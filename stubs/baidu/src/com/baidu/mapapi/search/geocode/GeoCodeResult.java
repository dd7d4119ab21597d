// Stands in for the Baidu search SDK (com.baidu.mapapi.search.geocode.GeoCodeResult): an address-to-position answer
// (GeoCoder here only reverse-geocodes, so none is ever produced).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
	LatLng location;

	public LatLng getLocation() {
		return location;
	}
}
