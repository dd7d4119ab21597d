/*
 * Binder that hands a bound client the ScanWifiService it was created with.
 */
package org.obsaza.soft.wifi.connect;

import android.os.Binder;

public final class ServiceBinder extends Binder {
	private ScanWifiService service;

	public ServiceBinder(ScanWifiService service) {
		this.service = service;
	}

	public final ScanWifiService getService() {
		return this.service;
	}
}
