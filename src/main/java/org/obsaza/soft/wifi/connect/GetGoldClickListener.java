/*
 * Handles debounced clicks on the gold menu: the back control closes the menu, and the get-gold
 * button either asks the shared earn-gold service to claim a reward or shows a toast. The choice
 * depends on the static connection status held by WifiListHeader, so that status must be set
 * before the button is clicked.
 */
package org.obsaza.soft.wifi.connect;

import android.view.View;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.util.DebouncedClickListener;
import org.obsaza.soft.wifi.util.ToastUtil;

final class GetGoldClickListener extends DebouncedClickListener {
	private WifiConnectMenu3 menu;
	
	GetGoldClickListener(WifiConnectMenu3 menu, long minIntervalMillis) {
		super(1000L);
		this.menu = menu;
	}
	
	@Override
	public final void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.onback_layout:
			menu.finish();
			break;
			
		case R.id.wifi_head_layout2_get_gold_btn:
			// The status must be non-null, because equals is called on it; any value other than
			// the three tested strings falls through to the last toast.
			if (WifiListHeader.connectionStatus.equals("yes")) {
				// A missing service makes the click do nothing, with no toast.
				if (WifiConnectActivity.earnGoldService != null) {
					WifiConnectActivity.earnGoldService.claimReward();
				}
			} else if (WifiListHeader.connectionStatus.equals("authentication")) {
				ToastUtil.show(menu.context,
						"请先认证上网", true);
			} else if (WifiListHeader.connectionStatus.equals("connected")) {
				ToastUtil.show(menu.context,
						"正在获取状态", true);
			} else {
				ToastUtil.show(menu.context,
						"请先连接WiFi", true);
			}
			break;

		default:
			break;
		}
	}
}
