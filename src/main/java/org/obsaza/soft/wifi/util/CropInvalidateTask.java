/*
 * Runs on the UI thread and replaces the crop overlay. It removes the old CropBoundsProvider,
 * builds a new one over the current bitmap with a centred starting rectangle, adds it to the view
 * and redraws. If it is the view's only crop rectangle, it becomes the focused cropBounds.
 */
package org.obsaza.soft.wifi.util;

import android.graphics.Rect;
import android.graphics.RectF;

import org.obsaza.soft.wifi.view.CropBoundsProvider;

final class CropInvalidateTask implements Runnable {
	private CropOverlayUpdater updater;

	CropInvalidateTask(CropOverlayUpdater updater) {
		this.updater = updater;
	}

	@Override
	public final void run() {
		int w;
		int h;
		if (this.updater.activity.overlayBounds != null)
			this.updater.activity.cropImageView
					.removeCropRect(this.updater.activity.overlayBounds);
		this.updater.activity.overlayBounds = new CropBoundsProvider(
				this.updater.activity.cropImageView);
		w = this.updater.activity.bitmap.getWidth();
		h = this.updater.activity.bitmap.getHeight();
		Rect imageRect = new Rect(0, 0, w, h);

		// Centered crop area, shrunk to the aspect ratio when one is set
		int cropWidth = Math.min(w, h);
		int cropHeight = cropWidth;
		if ((this.updater.activity.aspectX != 0)
				&& (this.updater.activity.aspectY != 0)) {
			if (this.updater.activity.aspectX > this.updater.activity.aspectY) {
				cropHeight = cropHeight * this.updater.activity.aspectY
						/ this.updater.activity.aspectX;
			} else {
				cropWidth = cropWidth * this.updater.activity.aspectX
						/ this.updater.activity.aspectY;
			}
		}
		int left = (w - cropWidth) / 2;
		int top = (h - cropHeight) / 2;
		RectF cropRect = new RectF(left, top, left + cropWidth, top
				+ cropHeight);
		this.updater.activity.overlayBounds.setup(
				this.updater.matrix,
				imageRect,
				cropRect,
				this.updater.activity.circleCrop,
				(this.updater.activity.aspectX != 0)
						&& (this.updater.activity.aspectY != 0));
		this.updater.activity.cropImageView
				.addCropRect(this.updater.activity.overlayBounds);
		this.updater.activity.cropImageView.invalidate();
		if (this.updater.activity.cropImageView.cropRects.size() == 1) {
			this.updater.activity.cropBounds = this.updater.activity.cropImageView.cropRects
					.get(0);
			this.updater.activity.cropBounds.setFocused(true);
		}
	}
}
