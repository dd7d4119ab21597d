package org.obsaza.soft.wifi.connect;

import java.util.Comparator;

import org.obsaza.soft.wifi.bean.WifiInfoSerializable;

/**
 * Orders by the natural order of getStatus(); a null status on the first object throws
 * NullPointerException.
 */
final class StatusComparator implements Comparator {
	@Override
	public final int compare(Object paramObject1, Object paramObject2) {
		WifiInfoSerializable localWifiInfoSerializable1 = (WifiInfoSerializable) paramObject1;
		WifiInfoSerializable localWifiInfoSerializable2 = (WifiInfoSerializable) paramObject2;
		return localWifiInfoSerializable1.getStatus().compareTo(localWifiInfoSerializable2.getStatus());
	}
}
