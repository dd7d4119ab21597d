/*
 * Orders WifiInfoSerializable items by getStatus().compareTo, ascending; an argument of any other
 * type throws ClassCastException at the cast.
 */
package org.obsaza.soft.wifi.connect;

import java.util.Comparator;

import org.obsaza.soft.wifi.bean.WifiInfoSerializable;

final class StatusComparator implements Comparator {
	@Override
	public final int compare(Object first, Object second) {
		WifiInfoSerializable firstInfo = (WifiInfoSerializable) first;
		WifiInfoSerializable secondInfo = (WifiInfoSerializable) second;
		return firstInfo.getStatus().compareTo(secondInfo.getStatus());
	}
}
