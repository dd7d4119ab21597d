package org.obsaza.soft.wifi.connect;

/**
 * Asks NetworkDetector again whether the connected network is online or behind a login page,
 * and keeps asking every 5 s while the header is in the "authentication" state.
 */
final class WifiTachometerTask implements Runnable {
	private WifiListHeader header;

	WifiTachometerTask(WifiListHeader header) {
		this.header = header;
	}

	@Override
	public final void run() {
		header.handler.removeCallbacks(this);
		header.checkNetwork();
		if (WifiListHeader.connectionStatus.equals("authentication")) {
			header.handler.postDelayed(this, 5000L);
		}
	}
}
