package org.obsaza.soft.wifi;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;

import org.obsaza.soft.wifi.connect.WifiConnectActivity;

final class LocationListener implements BDLocationListener {
    LocationListener(StartActivity startActivity) {
    }

    public final void onReceivePoi(BDLocation bDLocation) {
    }

    /**
     * Each fix overwrites the shared location that ShopFetchTask reads. The fix is stored without
     * any validity check.
     */
    public final void onReceiveLocation(BDLocation bDLocation) {
        WifiConnectActivity.lastLocation = new LatLng(bDLocation.getLatitude(), bDLocation.getLongitude());
    }
}
