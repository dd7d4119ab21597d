/*
 * Click listener that finishes the screen whose context it was given, but only when that context
 * is an Activity; with any other context a click does nothing.
 */
package org.obsaza.soft.wifi.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/** The back area (download_layout1) of TopLayout: closes the screen that holds the bar. */
final class DownloadClickListener implements View.OnClickListener {
	private final Context context;

	DownloadClickListener(TopLayout topLayout, Context context) {
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}
