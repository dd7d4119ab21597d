package org.obsaza.soft.wifi.connect;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.bean.WifiInfoParcelable;
import org.obsaza.soft.wifi.util.ToastUtil;

/**
 * Applies scan results to the list: what 1 is a result list, -1 means no networks, and -2 marks
 * the header safety icon as false.
 */
final class ScanHandler extends Handler {
	private WifiConnectActivity activity;

	ScanHandler(WifiConnectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Messages are dropped while wifiSwitchOn is false, which the switch listener sets
		// after WiFi is turned off.
		if (!WifiConnectActivity.wifiSwitchOn)
			return;
		// The loading view hides for every accepted message, even an empty result.
		this.activity.loadingLayout.setVisibility(View.GONE);
		switch (msg.what) {
		case 1:
			List list = (List) msg.obj;
			// A null or empty list keeps the previous entries on screen.
			if ((list != null) && (list.size() > 0))
				this.activity.wifiListAdapter.updateItems(list);
			break;
		case -1:
			WifiManager wifiManager = (WifiManager) this.activity.context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			// An empty SSID, "0x" or "<unknown ssid>" all count as no current network.
			if ((wifiInfo == null) || (wifiInfo.getSSID() == null)
					|| (wifiInfo.getSSID().equals(""))
					|| (wifiInfo.getSSID().equals("0x"))
					|| (wifiInfo.getSSID().equals("<unknown ssid>"))) {
				this.activity.headerView.showStatus("未连接", "请连接免费WiFi");
			}
			if (this.activity.headerIdle) {
				this.activity.setGeoRequested(false);
				ToastUtil.showToast(this.activity.context, "获取不到任何WiFi信号", true);
			}
			// A single empty entry makes the list show its empty state.
			List wifiInfoParcelables = new ArrayList();
			WifiInfoParcelable wifiInfoParcelable = new WifiInfoParcelable();
			wifiInfoParcelable.setNonius(null);
			wifiInfoParcelable.setWifiInfo(null);
			wifiInfoParcelables.add(wifiInfoParcelable);
			if (wifiInfoParcelables.size() <= 0)
				break;
			this.activity.wifiListAdapter.updateItems(wifiInfoParcelables);
			return;
		case -2:
			if (this.activity.headerView != null)
				this.activity.headerView.getSafeIcon().setImageResource(
						R.drawable.top_wifi_safe_false);
		}
	}
}
