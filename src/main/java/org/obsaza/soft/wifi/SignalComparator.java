/*
 * Orders scan results. The constructor ignores its service argument.
 */
package org.obsaza.soft.wifi;

import java.util.Comparator;

import org.obsaza.soft.wifi.bean.WifiInfoSerializable;

/** Free ("f") networks before locked ("l") ones, so each status forms one run; the stronger signal first within a run. */
final class SignalComparator implements Comparator<WifiInfoSerializable> {
	SignalComparator(ScanWifiService service) {
	}

	@Override
	public final int compare(WifiInfoSerializable a, WifiInfoSerializable b) {
		int byStatus = a.getStatus().compareTo(b.getStatus());
		// b minus a sorts descending: with a=-40 and b=-70 the result is -30, so -40 comes first.
		return byStatus != 0 ? byStatus : b.getLevel() - a.getLevel();
	}
}
