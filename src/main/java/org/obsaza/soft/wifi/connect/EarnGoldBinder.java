package org.obsaza.soft.wifi.connect;

import android.os.Binder;

/**
 * Hands bound clients the service instance itself, so they share its fields directly.
 */
public final class EarnGoldBinder extends Binder {
	private EarnGoldService service;

	public EarnGoldBinder(EarnGoldService service) {
		this.service = service;
	}

	public final EarnGoldService getService() {
		return this.service;
	}
}
