/*
 * Baidu location callback tied to one WifiFujinFragment, whose needLocate flag and geoCoder gate
 * every fix.
 */
package org.obsaza.soft.wifi;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;

/** Location fixes of the map tab: while a locate is pending, the fix is reverse-geocoded once. */
final class WifiLocationListener implements BDLocationListener {
	private WifiFujinFragment fragment;

	WifiLocationListener(WifiFujinFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onReceiveLocation(BDLocation location) {
		// Fixes are ignored while no locate is pending, and also before the fragment has a
		// geoCoder.
		if (location == null || !this.fragment.needLocate || this.fragment.geoCoder == null)
			return;
		// cleared here; a failed reverse geocode sets it again, so the next fix retries
		this.fragment.needLocate = false;
		// Each accepted fix overwrites the shared static WifiActivity.currentLocation, and that
		// same object is reverse-geocoded.
		WifiActivity.currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
		this.fragment.geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(WifiActivity.currentLocation));
	}

	/**
	 * POI callbacks are not used.
	 */
	@Override
	public final void onReceivePoi(BDLocation location) {
	}
}
