/*
 * Handles taps on the left and right halves of a network row in WifiListAdapter's list. A left tap
 * on a status-f network either reports that it is already connected or picks a handler message
 * code from the stored password and tag. A left tap on any other status opens a password popup. A
 * right tap on an f or l network toggles the row's detail menu and tracks the choice in the
 * adapter's selectedPosition. setItemLayout must be called before any click, since both branches
 * use itemLayout.
 */
package org.obsaza.soft.wifi.connect;

import android.content.Context;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.bean.WifiInfoParcelable;
import org.obsaza.soft.wifi.bean.WifiInfoSerializable;
import org.obsaza.soft.wifi.util.DebouncedClickListener;
import org.obsaza.soft.wifi.util.ToastUtil;
import org.obsaza.soft.wifi.view.WifiPasswordPopup;

final class WifiItemClickListener extends DebouncedClickListener {
	private WifiInfoSerializable wifiInfo;
	private LinearLayout itemLayout;
	private int position;
	private Context context;
	private WifiListAdapter owner;

	WifiItemClickListener(WifiListAdapter owner, Context context, WifiInfoSerializable wifiInfo, int position, long interval) {
		super(1000L);
		this.owner = owner;
		this.context = context;
		this.wifiInfo = wifiInfo;
		this.position = position;
	}

	public void setItemLayout(LinearLayout layout) {
		itemLayout = layout;
	}

	@Override
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.wifi_listview_item_type1_left:
		case R.id.wifi_listview_item_type2_left:
			if (wifiInfo.getStatus().equals("f")) {
				WifiManager wifiManager = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wi = wifiManager.getConnectionInfo();
				// The row's menu is hidden before the connected check, so it closes even when the
				// tap ends with the already-connected toast.
				itemLayout.setVisibility(View.GONE);

				String bssid = wifiInfo.getBSSID();
				String ssid = wifiInfo.getSSID();
				String connectedSsid = wi.getSSID();
				String connectedBssid = wi.getBSSID();
				String connectedName = "";
				if (connectedSsid != null && !connectedSsid.equals("") && !connectedSsid.equals("0x")
						&& !connectedSsid.equals("<unknown ssid>")) {
					// Stored SSIDs are compared without the quotes Android puts around connection
					// SSIDs; only an exact SSID and BSSID match, a COMPLETED supplicant and
					// adapter status CONNECTED together stop the reconnect.
					connectedName = connectedSsid.toString().replace("\"", "").trim();
					if (wi.getSupplicantState() == SupplicantState.COMPLETED
							&& ssid.equals(connectedName) && bssid.equals(connectedBssid) && owner.status.equals("CONNECTED")) {
						ToastUtil.show(context, "已连接当前wifi", true);
						break;
					}
				}
				Message msg = Message.obtain();
				if (msg == null) {
					msg = new Message();
				}
				owner.listView.setSelection(0);

				owner.callback.showStatus(wifiInfo.getSSID(), "正在进行身份验证...");
				owner.callback.showLoading();
								
				WifiListHeader.connectionStatus = "disconnected";
				
				// A stored password containing id: gives code 4, and any other stored password
				// gives 3. With no password, tag 1 gives 2, and other tags store id: and give 4.
				// For example, password abc gives 3, while an empty password with tag 0 ends up
				// the same as a stored id:.
				if (wifiInfo.getPwd() != null && !wifiInfo.getPwd().equals("")) {
					if(wifiInfo.getPwd().contains("id:")){
						msg.obj = wifiInfo;
						msg.what = 4;
						owner.handler.sendMessage(msg);						
					}else{
						msg.obj = wifiInfo;
						msg.what = 3;
						owner.handler.sendMessage(msg);
					}					
				} else if (wifiInfo.getStatus().equals("f")) {
					if (wifiInfo.getTag() == 1) {
						msg.obj = wifiInfo;
						msg.what = 2;
						owner.handler.sendMessage(msg);
					} else {
						wifiInfo.setPwd("id:");
						msg.obj = wifiInfo;
						msg.what = 4;
						owner.handler.sendMessage(msg);
					}

				} 
			} else {
				// An open detail menu is hidden before the new popup replaces the adapter's
				// dialog.
				if (owner.getSelectedPosition() != -1) {
					owner.hideMenu();
				}

				owner.dialog = new WifiPasswordPopup(context, LinearLayout.inflate(
						context, R.layout.wifi_dialog_layout, null));

				owner.dialog.getTitleText().setText(wifiInfo.getSSID());
				PasswordDialogClickListener g = new PasswordDialogClickListener(owner, 
						owner.dialog, wifiInfo, owner.handler, 1000);
				owner.dialog.getSaveButton().setOnClickListener(g);
				owner.dialog.getCancelButton().setOnClickListener(g);
				owner.dialog.show();
			}

			break;

		case R.id.wifi_listview_item_type2_right:
		case R.id.wifi_listview_item_type1_right:
			if (!wifiInfo.getStatus().equals("f") && !wifiInfo.getStatus().equals("l")) {
				break;
			} else {
				if (owner.dialog != null && owner.dialog.isShowing()) {
					owner.dialog.dismiss();
				}

				// There are three outcomes. A hidden menu on an unselected row, with
				// selectedPosition + 1 inside the list count, collapses the old selection's menu
				// through the child views and selects this row. Any other hidden menu just opens.
				// An open menu closes and resets the selection to -1. For example, from -1,
				// tapping row 3 selects 3, and tapping it again returns to -1.
				if (itemLayout.getVisibility() == View.GONE
						&& owner.selectedPosition != position
						&& (owner.selectedPosition + 1) < owner.listView.getCount()) {
					WifiInfoParcelable w1 = (WifiInfoParcelable) owner.listView
							.getItemAtPosition(owner.selectedPosition + 1);
					if (owner.selectedPosition != -1
							&& w1.getWifiInfo() != null && w1.getNonius() == null
							&& owner.listView.getChildAt(owner.selectedPosition + 1) instanceof FrameLayout) {
						FrameLayout frame = (FrameLayout) owner.listView
								.getChildAt(owner.selectedPosition + 1);

						if (frame != null
								&& frame.getChildAt(0) instanceof LinearLayout) {
							LinearLayout frameL = (LinearLayout) frame
									.getChildAt(0);
							LinearLayout frameL1 = (LinearLayout) frameL
									.getChildAt(1);
							frameL1.setVisibility(View.GONE);
						}
					}
					owner.selectedPosition = position;
					itemLayout.setVisibility(View.VISIBLE);
				} else if (itemLayout.getVisibility() == View.GONE) {
					itemLayout.setVisibility(View.VISIBLE);
					owner.selectedPosition = position;
				} else {
					itemLayout.setVisibility(View.GONE);
					owner.selectedPosition = -1;
				}

				// Asks the list to rebind every row after the selection change.
				owner.notifyDataSetChanged();
			}
			break;

		default:
			break;
		}
	}

}
