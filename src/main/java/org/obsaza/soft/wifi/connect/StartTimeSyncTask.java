package org.obsaza.soft.wifi.connect;

/**
 * Takes the network time of the count's start: the current network time less the time counted
 * locally so far. Runs on its own thread; on failure the count starts again at the next tick,
 * which tries again: nothing counted before a known start stands.
 */
final class StartTimeSyncTask implements Runnable {
	private EarnGoldService service;

	StartTimeSyncTask(EarnGoldService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		long startMillis = service.startMillis;
		long netNow = -1L;
		try {
			netNow = EarnGoldService.fetchNetTime();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		if (netNow <= 0L || startMillis == -1L) {
			service.startDate = null;
			service.firstRun = true;
			return;
		}
		service.netStartMillis = netNow - (System.currentTimeMillis() - startMillis);
		service.lastNetMillis = netNow;
	}
}
