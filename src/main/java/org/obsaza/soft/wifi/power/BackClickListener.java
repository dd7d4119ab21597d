/*
 * Closes the power screen when the back area it is attached to is clicked.
 */
package org.obsaza.soft.wifi.power;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	private PowerActivity activity;

	BackClickListener(PowerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
