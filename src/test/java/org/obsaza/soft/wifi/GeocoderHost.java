/*
 * Robolectric shadow of Geocoder whose answers come from one place held in static fields. Every
 * Geocoder shares that place until setPlace is called again.
 */
package org.obsaza.soft.wifi;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The phone's geocoding service, which Robolectric leaves empty: a point within 50 km of the place the host set
 * ({@link #setPlace}) resolves to that place's province and city.
 */
@Implements(Geocoder.class)
public class GeocoderHost {
	private static double lat, lon;
	private static String province, city;

	public static void setPlace(double latitude, double longitude, String provinceName, String cityName) {
		lat = latitude;
		lon = longitude;
		province = provinceName;
		city = cityName;
	}

	@Implementation
	protected static boolean isPresent() {
		// Reports the service as available, so code that checks Geocoder.isPresent goes on to call
		// getFromLocation.
		return true;
	}

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		List<Address> out = new ArrayList<Address>();
		float[] d = new float[1];
		android.location.Location.distanceBetween(latitude, longitude, lat, lon, d);
		// Until setPlace gives a city, every lookup returns an empty list. After that, a point
		// closer than 50000 m gets one Address that echoes its own coordinates and carries the
		// stored province and city.
		if (city != null && d[0] < 50000) {
			Address a = new Address(Locale.CHINA);
			a.setAdminArea(province);
			a.setLocality(city);
			a.setLatitude(latitude);
			a.setLongitude(longitude);
			out.add(a);
		}
		return out;
	}
}
