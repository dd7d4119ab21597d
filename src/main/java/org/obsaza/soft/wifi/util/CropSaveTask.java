/*
 * Runnable that passes a bitmap and a target path to CropActivity.saveBitmap, so the save runs on
 * whichever thread executes it.
 */
package org.obsaza.soft.wifi.util;

import android.graphics.Bitmap;

final class CropSaveTask implements Runnable {
	private CropActivity activity;
	private final Bitmap bitmap;
	private final String path;

	CropSaveTask(CropActivity activity, Bitmap targetBitmap,
			String targetSavePath) {
		this.activity = activity;
		this.bitmap = targetBitmap;
		this.path = targetSavePath;
	}

	@Override
	public void run() {
		this.activity.saveBitmap(this.bitmap, this.path);
	}
}
