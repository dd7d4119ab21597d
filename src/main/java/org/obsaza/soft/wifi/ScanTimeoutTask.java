/*
 * Checks running first, so a service that stopped in the meantime does not start another scan.
 */
package org.obsaza.soft.wifi;

/** Posted 30 s after the first scan: scans once more, since the first scan only returned the previous results. */
final class ScanTimeoutTask implements Runnable {
	private ScanWifiService service;

	ScanTimeoutTask(ScanWifiService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		if (this.service.running)
			this.service.startScan();
	}
}
