/*
 * onClick is final and passes a click on to onViewClick only when intervalMs have gone by since
 * the last click it passed.
 */
package org.obsaza.soft.wifi.util;

import android.os.SystemClock;
import android.view.View;

/** A click listener that drops the clicks coming within the interval after the last one it passed on. */
public abstract class DebouncedClickListener implements View.OnClickListener {

	private final long intervalMs;
	private long lastClick;

	public DebouncedClickListener(long intervalMs) {
		this.intervalMs = intervalMs;
	}

	@Override
	public final void onClick(View v) {
		long now = SystemClock.elapsedRealtime();
		// A lastClick of 0 means no click has been passed yet, so the first click always gets
		// through. With intervalMs 500, clicks at 1000, 1300 and 1500 are passed, dropped, passed,
		// because a dropped click never moves lastClick.
		if (lastClick != 0 && now - lastClick < intervalMs)
			return;
		lastClick = now;
		onViewClick(v);
	}

	public abstract void onViewClick(View v);
}
