/*
 * Click listener that closes the SetHubActivity it was built with by finishing it.
 */
package org.obsaza.soft.wifi.my;

import android.view.View;

final class CloseListener
		implements View.OnClickListener {

	private SetHubActivity activity;

	CloseListener(SetHubActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
