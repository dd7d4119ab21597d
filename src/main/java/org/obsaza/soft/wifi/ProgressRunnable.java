/*
 * Redraws itself on refreshHandler: it draws the progress and re-posts itself only while
 * downloadState is 1, so pausing or finishing ends the loop.
 */
package org.obsaza.soft.wifi;

/** Shows the download progress every refreshDelayMs while the download runs. */
final class ProgressRunnable implements Runnable {
	private AppDetails details;

	ProgressRunnable(AppDetails details) {
		this.details = details;
	}

	@Override
	public final void run() {
		// A negative progress leaves the bar as it was.
		if (this.details.downloadProgress >= 0)
			this.details.progressBar.setProgress(this.details.downloadProgress);
		this.details.lastUpdateTime = System.currentTimeMillis();
		if (this.details.downloadState == 1)
			this.details.refreshHandler.postDelayed(this, this.details.refreshDelayMs);
	}
}
