/*
 * Handles clicks inside the share popup. The close image dismisses the popup. The authentication
 * button either shows a tip or opens the AuthenticationWiFi screen, with the popup's wifiInfo
 * attached as the "wifiInfo" extra. It reads context, activity and wifiInfo straight from the
 * popup's package-visible fields, so those must be set before any click arrives.
 */
package org.obsaza.soft.wifi.view;

import android.content.Intent;
import android.view.View;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.authentication.AuthenticationWiFi;
import org.obsaza.soft.wifi.connect.WifiListHeader;
import org.obsaza.soft.wifi.util.ToastUtil;

final class AuthButtonListener implements View.OnClickListener {
	
	private WifiSharePopup dialog;

	AuthButtonListener(WifiSharePopup dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.pop_close_img:
			this.dialog.dismiss();
			break;
		case R.id.wifi_popup_btn_authentication:
			// With no wifiInfo nothing happens and the popup stays open; otherwise the popup is
			// dismissed after the checks, whatever they decide.
			if (this.dialog.wifiInfo != null) {
				if (WifiListHeader
						.checkConnectionReady(this.dialog.context)) {
					if (dialog.wifiInfo.isShare()) {
						// A shared network with tag 1 only gets a tip saying it is free and needs
						// no authentication; any other tag launches the authentication screen.
						if (dialog.wifiInfo.getTag() == 1) {
							ToastUtil.showTip(
									this.dialog.context,
									"此WiFi为免费WiFi,无需认证", true);
						} else {
							Intent intent = new Intent();
							intent.setClass(this.dialog.context,
									AuthenticationWiFi.class);
							intent.putExtra("wifiInfo",
									this.dialog.wifiInfo);
							this.dialog.activity.startActivity(intent);
						}
					} else {
						ToastUtil.showTip(this.dialog.context,
								"请先共享WiFi,才可认证", true);
					}
				}
				this.dialog.dismiss();
			}
			break;
		}
	}

}
