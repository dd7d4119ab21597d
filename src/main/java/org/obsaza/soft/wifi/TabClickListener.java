/*
 * One listener instance exists per bottom-bar index, and a click hands that stored index to
 * WifiActivity.selectTab.
 */
package org.obsaza.soft.wifi;

import android.view.View;

/** A tab of WifiActivity's bottom bar: shows its page; the "me" page then asks for the user's data. */
final class TabClickListener implements View.OnClickListener {
	private WifiActivity activity;
	private int index;

	TabClickListener(WifiActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public final void onClick(View v) {
		this.activity.selectTab(this.index);
		// The refresh runs only after selectTab has switched pages, and no other index triggers
		// it.
		if (this.index == 2)
			this.activity.getMyFragment().refresh();
	}
}
