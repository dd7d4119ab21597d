/*
 * Baidu location callback that stores each received fix as a LatLng in the static
 * WifiConnectActivity.lastLocation, where ShopFetchTask later reads it to build its query.
 */
package org.obsaza.soft.wifi;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;

import org.obsaza.soft.wifi.connect.WifiConnectActivity;

final class LocationListener implements BDLocationListener {
    LocationListener(StartActivity startActivity) {
    }

    /**
     * POI results are ignored.
     */
    public final void onReceivePoi(BDLocation location) {
    }

    public final void onReceiveLocation(BDLocation location) {
        WifiConnectActivity.lastLocation = new LatLng(location.getLatitude(), location.getLongitude());
    }
}
