/*
 * Background step that posts BitmapSwapTask to the UI thread and waits on a one-count latch until
 * it finishes. It then runs the activity's detectRunnable on the current thread.
 */
package org.obsaza.soft.wifi.util;

import java.util.concurrent.CountDownLatch;

final class BlockingUiRunnable implements Runnable {
	final CropActivity activity;

	BlockingUiRunnable(CropActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		CountDownLatch latch = new CountDownLatch(1);
		this.activity.handler.post(new BitmapSwapTask(this, latch));
		try {
			latch.await();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		this.activity.detectRunnable.run();
	}

}
