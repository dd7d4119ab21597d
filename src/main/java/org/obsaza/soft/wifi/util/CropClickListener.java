/*
 * Debounced click handler for the crop screen. The back area cancels and finishes the activity,
 * save calls saveCrop and rotate calls rotate. Other view ids are ignored.
 */
package org.obsaza.soft.wifi.util;

import android.app.Activity;
import android.view.View;

import org.YiDont.soft.wifi.R;

final class CropClickListener extends DebouncedClickListener {
	private CropActivity activity;

	CropClickListener(CropActivity cropActivity, long debouceInterval) {
		super(1000l);
		this.activity = cropActivity;
	}

	@Override
	public void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.onback_LinearLayout:
			activity.setResult(Activity.RESULT_CANCELED);
			activity.finish();
			break;
		case R.id.save:
			this.activity.saveCrop();
			break;
		case R.id.rotate:
			this.activity.rotate();
			break;
		}
	}

}
