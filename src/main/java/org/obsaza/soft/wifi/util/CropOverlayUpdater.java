/*
 * Takes the crop view's current image matrix and posts CropInvalidateTask to the activity handler;
 * that task reads the matrix to place the new overlay.
 */
package org.obsaza.soft.wifi.util;

import android.graphics.Matrix;

final class CropOverlayUpdater implements Runnable {
	final CropActivity activity;
	private float scale;
	Matrix matrix;

	CropOverlayUpdater(CropActivity activity) {
		this.activity = activity;
		this.scale = 1.0f;
	}

	@Override
	public final void run() {
		this.matrix = this.activity.cropImageView.getImageMatrix();
		scale = 1.0f / this.scale;
		this.activity.handler.post(new CropInvalidateTask(this));
	}

}
