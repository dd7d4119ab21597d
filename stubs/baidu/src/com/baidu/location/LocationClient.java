// Stands in for the Baidu location SDK (com.baidu.location.LocationClient): delivers the phone's newest last known
// location (any LocationManager provider) to its listeners on the main thread, at start and every scanSpan ms (>= 1000).
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient implements Runnable {
	private final LocationManager manager;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler main = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();

	public LocationClient(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		main.removeCallbacks(this);
		main.post(this);
	}

	public void stop() {
		main.removeCallbacks(this);
	}

	@Override
	public void run() {
		Location newest = null;
		for (String provider : manager.getAllProviders()) {
			try {
				Location l = manager.getLastKnownLocation(provider);
				if (l != null && (newest == null || l.getTime() > newest.getTime()))
					newest = l;
			} catch (SecurityException e) {
				// no location permission for this provider
			}
		}
		if (option.scanSpan >= 1000)
			main.postDelayed(this, option.scanSpan);
		if (newest != null)
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners))
				l.onReceiveLocation(new BDLocation(newest));
	}
}
