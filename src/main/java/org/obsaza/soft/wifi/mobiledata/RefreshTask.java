/*
 * Runnable that forwards every run to startRefresh of the MobileData given at construction,
 * keeping no state of its own.
 */
package org.obsaza.soft.wifi.mobiledata;

/**
 * Refreshes the traffic list and runs again after 15 s (MobileData.startRefresh repost).
 */
final class RefreshTask implements Runnable {
	private MobileData mobileData;

	RefreshTask(MobileData mobileData) {
		this.mobileData = mobileData;
	}

	@Override
	public final void run() {
		mobileData.startRefresh();
	}
}
