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
					.removeHighlight(this.updater.activity.overlayBounds);
		this.updater.activity.overlayBounds = new CropBoundsProvider(
				this.updater.activity.cropImageView);
		w = this.updater.activity.bitmap.getWidth();
		h = this.updater.activity.bitmap.getHeight();
		Rect imageRect = new Rect(0, 0, w, h);

		// Centered crop area, shrunk to the aspect ratio when one is set
		int cropWidth = Math.min(w, h);
		int cropHeight = cropWidth;
		if ((CropActivity.access$1100(this.updater.activity) != 0)
				&& (CropActivity.access$1200(this.updater.activity) != 0)) {
			if (CropActivity.access$1100(this.updater.activity) > CropActivity
					.access$1200(this.updater.activity)) {
				cropHeight = cropHeight * CropActivity.access$1200(this.updater.activity)
						/ CropActivity.access$1100(this.updater.activity);
			} else {
				cropWidth = cropWidth * CropActivity.access$1100(this.updater.activity)
						/ CropActivity.access$1200(this.updater.activity);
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
				CropActivity.access$1400(this.updater.activity),
				(CropActivity.access$1100(this.updater.activity) != 0)
						&& (CropActivity.access$1200(this.updater.activity) != 0));
		this.updater.activity.cropImageView
				.addHighlight(this.updater.activity.overlayBounds);
		this.updater.activity.cropImageView.invalidate();
		if (this.updater.activity.cropImageView.highlightViews.size() == 1) {
			this.updater.activity.cropBounds = this.updater.activity.cropImageView.highlightViews
					.get(0);
			this.updater.activity.cropBounds.setFocused(true);
		}
	}
}
