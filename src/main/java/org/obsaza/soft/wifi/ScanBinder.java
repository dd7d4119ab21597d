/*
 * Works only within the same process: clients cast the IBinder to ScanBinder and call getService.
 */
package org.obsaza.soft.wifi;

import android.os.Binder;

/** Hands bound clients the root ScanWifiService itself. */
final class ScanBinder extends Binder {
	private ScanWifiService service;

	ScanBinder(ScanWifiService service) {
		this.service = service;
	}

	final ScanWifiService getService() {
		return this.service;
	}
}
