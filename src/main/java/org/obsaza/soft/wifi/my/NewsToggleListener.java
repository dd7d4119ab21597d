/*
 * Saves the switch state into the activity's preferences under showNews.
 */
package org.obsaza.soft.wifi.my;

import android.widget.CompoundButton;

final class NewsToggleListener
		implements CompoundButton.OnCheckedChangeListener {

	private SetHubActivity activity;

	NewsToggleListener(SetHubActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
									   boolean isChecked) {
		// The value is stored inverted, so checking the switch writes showNews as false, and
		// commit writes it synchronously.
		activity.prefs.edit().putBoolean("showNews",!isChecked).commit();
	}
}
