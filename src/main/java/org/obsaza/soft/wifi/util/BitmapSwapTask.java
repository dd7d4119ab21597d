/*
 * Runs on the UI thread through CropActivity's handler. It recenters the crop view when the view
 * is unzoomed, then releases the BlockingUiRunnable waiting on the latch.
 */
package org.obsaza.soft.wifi.util;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;

final class BitmapSwapTask implements Runnable {
	private BlockingUiRunnable parent;
	private final CountDownLatch latch;

	BitmapSwapTask(BlockingUiRunnable runnable, CountDownLatch latch) {
		this.parent = runnable;
		this.latch = latch;
	}

	@Override
	public final void run() {
		Bitmap croppedImage = this.parent.activity.bitmap;
		if (croppedImage != this.parent.activity.bitmap) {
			if (croppedImage != null) {
				this.parent.activity.cropImageView
						.setBitmap(croppedImage, true);
				this.parent.activity.bitmap.recycle();
				this.parent.activity.bitmap = croppedImage;
			}
		}

		if (this.parent.activity
				.cropImageView.getScale() == 1.0f)
			this.parent.activity
					.cropImageView
					.center(true, true);
		// Must be reached, or the background thread waiting on the latch blocks forever.
		this.latch.countDown();
	}
}
