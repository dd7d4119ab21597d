package org.obsaza.soft.wifi.connect;

/**
 * Reschedules itself on resultHandler, so scanning repeats until this runnable is removed from
 * that handler.
 */
final class PeriodicScanTask implements Runnable {
	private ScanWifiService service;

	PeriodicScanTask(ScanWifiService service) {
		this.service = service;
	}

	// Scans now and schedules the next scan in 30 seconds.
	@Override
	public final void run() {
		this.service.scanWifi();
		this.service.resultHandler.postDelayed(this, 30000L);
	}
}
