/*
 * Click listener that closes the WifiConnectMenu2 screen it was built with by calling its finish
 * method.
 */
package org.obsaza.soft.wifi.connect;

import android.view.View;

final class CloseButtonListener implements View.OnClickListener {
	private WifiConnectMenu2 menu;

	CloseButtonListener(WifiConnectMenu2 menu) {
		this.menu = menu;
	}

	@Override
	public final void onClick(View view) {
		menu.finish();
	}
}
