/*
 * Receives location fixes from the Baidu location SDK and stores each fix's coordinates in
 * WifiConnectActivity's static lastLocation. It then starts a reverse geocode of that point
 * through the activity's geoCodeOption and reverseGeoCoder.
 */
package org.obsaza.soft.wifi.connect;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

final class BaiduLocationListener implements BDLocationListener {
	private WifiConnectActivity activity;

	BaiduLocationListener(WifiConnectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceiveLocation(BDLocation location) {
		new MyLocationData.Builder()
				.accuracy(location.getRadius())
				.direction(100.0F).latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
		WifiConnectActivity.lastLocation = new LatLng(
				location.getLatitude(),
				location.getLongitude());
		// The activity's reverseOption is overwritten on every fix, and the request goes out only
		// when location() returns a non-null option.
		this.activity.reverseOption = this.activity.geoCodeOption
				.location(WifiConnectActivity.lastLocation);
		if (this.activity.reverseOption != null)
			this.activity.reverseGeoCoder
					.reverseGeoCode(this.activity.reverseOption);
	}

	@Override
	public final void onReceivePoi(BDLocation location) {
	}
}
