// Stands in for the Baidu search SDK (com.baidu.mapapi.search.geocode.GeoCoder): reverse-geocodes with
// android.location.Geocoder (Chinese names) on a background thread and answers its listener on the main thread.
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;
import java.util.Locale;

public class GeoCoder {
	private final Handler main = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ReverseGeoCodeResult r = new ReverseGeoCodeResult();
				try {
					// Like the real SDK, no context is passed: the application's is used.
					Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
					List<Address> found = new Geocoder(app, Locale.CHINA).getFromLocation(option.location.latitude,
							option.location.longitude, 1);
					if (found != null && !found.isEmpty()) {
						Address a = found.get(0);
						r.detail = new ReverseGeoCodeResult.AddressComponent();
						r.detail.province = a.getAdminArea();
						r.detail.city = a.getLocality() != null ? a.getLocality() : a.getSubAdminArea();
						r.detail.district = a.getSubLocality();
						r.detail.street = a.getThoroughfare();
						r.detail.streetNumber = a.getSubThoroughfare();
						r.address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : "";
						r.location = option.location;
						r.error = SearchResult.ERRORNO.NO_ERROR;
					}
				} catch (Exception e) {
					// RESULT_NOT_FOUND
				}
				main.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null)
							listener.onGetReverseGeoCodeResult(r);
					}
				});
			}
		}).start();
		// This stub always returns true, even when the lookup later fails on its thread; in the
		// SDK the boolean tells whether the search could be started.
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
