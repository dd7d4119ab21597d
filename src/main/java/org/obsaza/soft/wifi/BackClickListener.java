/*
 * Closes the given activity on any click, whatever view fired it, so one instance can serve
 * several back buttons on the same screen.
 */
package org.obsaza.soft.wifi;

import android.app.Activity;
import android.view.View;

/** Back button of a title bar: closes its screen. */
public final class BackClickListener implements View.OnClickListener {
	private Activity activity;

	public BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}
