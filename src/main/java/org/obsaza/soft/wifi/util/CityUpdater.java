/*
 * Constructing one starts its own background thread at once, so callers only need new
 * CityUpdater(context). The thread reads WifiConnectActivity.lastLocation and reverse-geocodes it.
 * It writes the codes it finds into WifiConnectActivity's static cityCode and provinceCode before
 * saving.
 */
package org.obsaza.soft.wifi.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.baidu.mapapi.model.LatLng;

import java.util.List;
import java.util.Locale;

import org.obsaza.soft.wifi.bean.LandDivide;
import org.obsaza.soft.wifi.bean.LocBean;
import org.obsaza.soft.wifi.connect.WifiConnectActivity;
import org.obsaza.soft.wifi.database.LandDivideDao;
import org.obsaza.soft.wifi.database.LocationDbHelper;

/**
 * Finds, on its own thread, the city and province codes of the last known location (by the place
 * names the Geocoder gives, looked up in the land-divide table) and saves the location with them.
 */
public final class CityUpdater implements Runnable {

	private final Context context;

	public CityUpdater(Context context) {
		this.context = context;
		new Thread(this).start();
	}

	@Override
	public void run() {
		LatLng location = WifiConnectActivity.lastLocation;
		// With no known location, nothing is geocoded or saved.
		if (location == null)
			return;
		try {
			List<Address> addresses = new Geocoder(context, Locale.CHINA).getFromLocation(
					location.latitude, location.longitude, 1);
			if (addresses != null && !addresses.isEmpty()) {
				String city = addresses.get(0).getLocality();
				String province = addresses.get(0).getAdminArea();
				LandDivideDao dao = new LandDivideDao(context);
				if (city != null)
					for (LandDivide divide : dao.queryDivides("name=?", new String[] { city })) {
						// Only the first matching row is used. No match leaves the earlier code
						// unchanged.
						WifiConnectActivity.cityCode = divide.getCode();
						break;
					}
				if (province != null)
					for (LandDivide divide : dao.queryDivides("name=?", new String[] { province })) {
						WifiConnectActivity.provinceCode = divide.getCode();
						break;
					}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This runs even when geocoding threw or found nothing, so the location is saved with
		// whatever codes the statics already held.
		LocationDbHelper.getInstance(context).saveLocation(new LocBean(location.latitude,
				location.longitude, WifiConnectActivity.cityCode, WifiConnectActivity.provinceCode));
	}
}
