/*
 * Loads power usage items off the main thread, then sends message 1 for the handler to display.
 */
package org.obsaza.soft.wifi.power;

final class BatteryLoaderThread extends Thread {
	private PowerActivity activity;

	BatteryLoaderThread(PowerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.powerItems = activity.statsCollector.loadUsageItems();
		activity.handler.sendEmptyMessage(1);
	}
}
