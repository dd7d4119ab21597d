/*
 * Disconnects from the current Wi-Fi network on click. The connect manager shows the not-connected
 * status only when WifiManager reports success. The share popup is dismissed either way.
 */
package org.obsaza.soft.wifi.view;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;

final class DisconnectClickListener implements View.OnClickListener {

	private WifiSharePopup dialog;

	DisconnectClickListener(WifiSharePopup dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		if (((WifiManager) this.dialog.context
				.getSystemService(Context.WIFI_SERVICE)).disconnect()) {
			this.dialog.connectManager
					.showStatus("未连接", "请连接免费WiFi");
		}
		this.dialog.dismiss();
	}

}
