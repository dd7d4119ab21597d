package org.obsaza.soft.wifi.connect;

import android.widget.TextView;

/** The list header that WifiListAdapter reports connection progress to. */
public interface WifiConnectController {
	void showStatus(String name, String status);

	void showLoading();

	void hideLoading();

	TextView getRefreshText();
}
