/*
 * Handles debounced clicks on the Wi-Fi list header. It first closes any open row menu or dialog
 * on the header's adapter, then branches on the clicked view's id. The three menu entries open
 * their activities, the current-network row refreshes the share popup, and the refresh controls
 * rescan and re-check the connected network. All state it reads and writes lives in the owning
 * WifiListHeader's package-private fields and its static connectionStatus.
 */
package org.obsaza.soft.wifi.connect;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.util.DebouncedClickListener;
import org.obsaza.soft.wifi.util.NotificationHelper;
import org.obsaza.soft.wifi.webutils.WebViewUtil;

final class HeaderClickListener extends DebouncedClickListener {
	
	private WifiListHeader owner;
	
	HeaderClickListener(WifiListHeader owner,long defaultInterval) {
		super(defaultInterval);
		this.owner = owner;
	}

	@Override
	public final void onViewClick(View view) {
		
		// A position of -1 means no row menu is open, so hideMenu runs only when one is.
		if (owner.host.getSelectedPosition() != -1) {
			owner.host.hideMenu();
		}
		if (owner.host.getDialog() != null && owner.host.getDialog().isShowing()) {
			owner.host.getDialog().dismiss();
		}
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.wifi_listview_head_menu1:
			 // The menu activities start whatever checkConnectionReady returns; here the call only
			 // shows its status toast.
			 WifiListHeader.checkConnectionReady(owner.context);
			intent.setClass(owner.context, WifiConnectMenu1.class);	
			intent.putExtra("wifiInfo", owner.currentWifi);
			owner.activity.startActivity(intent);
			break;
		case R.id.wifi_listview_head_menu2:
			WifiListHeader.checkConnectionReady(owner.context);
			intent.setClass(owner.context, WifiConnectMenu2.class);
			intent.putExtra("url", owner.redirectUrl);
			owner.activity.startActivity(intent);
			break;
		case R.id.wifi_listview_head_menu3:
			WifiListHeader.checkConnectionReady(owner.context);
			intent.setClass(owner.context, WifiConnectMenu3.class);
			owner.activity.startActivity(intent);
			break;
		case R.id.wifi_current_layout:
			// Only a status of "yes" returns true, so the popup refreshes only once connectivity
			// is confirmed.
			if(WifiListHeader.checkConnectionReady(owner.context))
				owner.popupMenu.updateState();
			break;
		case R.id.wifi_refresh_layout:
		case R.id.wifi_refresh:
			owner.refreshHelper.startRotation();
			owner.activity.rescan();
			WifiManager wifiManager = (WifiManager) owner.context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wInfo = wifiManager.getConnectionInfo();
			// A failing SSID test puts the header back into its not-connected texts and hides the
			// secondary line and share icon.
			if (wInfo !=null && wInfo.getSSID() !=null &&!wInfo.getSSID().equals("") && !wInfo.getSSID().equals("0x") 
					&& !wInfo.getSSID().equals("<unknown ssid>")) {
				if(WifiListHeader.connectionStatus.equals("authentication")){
					owner.authDialog = new NotificationHelper(owner.context);
					Intent loginIntent = new Intent();
					loginIntent.putExtra("url", "http://www.baidu.com");
					loginIntent.putExtra("needAuthentication", true);
					loginIntent.setClass(owner.context, WebViewUtil.class);
					owner.authDialog.showNotification(loginIntent, "点击登录"+wInfo.getSSID().replace("\"", ""), "此WiFi已连接,需要登录认证");
					new Thread(owner.authRunnable).start();
				}
			} else {
				owner.nameText.setText("未连接");
				owner.statusText.setText("请连接免费WiFi");
				owner.subStatusText.setVisibility(View.GONE);
				owner.shareIcon.setVisibility(View.GONE);
			}
			// This runs separately from the SSID test, so the mobile-data popup can appear even
			// while a network is shown.
			if (!wifiManager.isWifiEnabled()) {
				owner.activity.showMobileDataPopup();
			}
			
			break;
		}
	}

	
}
