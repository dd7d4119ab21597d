/*
 * Forwards every click to the fragment's startLocating and keeps no state beyond the fragment
 * reference.
 */
package org.obsaza.soft.wifi;

import android.view.View;

/** The locate button of the map tab. */
final class LocateClickListener implements View.OnClickListener {
	private WifiFujinFragment fragment;

	LocateClickListener(WifiFujinFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		this.fragment.startLocating();
	}
}
