/*
 * List header that also acts as a WifiConnectController: connect code drives it through
 * showStatus, showLoading, hideLoading and getRefreshText. WifiActivity feeds it the current
 * WifiInfo and the adapter, and the adapter's status decides whether reset may clear the loading
 * state. Taps on the refresh area go to WifiActivity.rescan.
 */
package org.obsaza.soft.wifi;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.connect.WifiConnectController;
import org.obsaza.soft.wifi.connect.WifiListAdapter;

/** Header of the Wi-Fi tab's list: the current network, its state and a refresh button that rescans. */
final class WifiHeaderView extends LinearLayout implements WifiConnectController, View.OnClickListener {
	private TextView nameText, statusText, refreshText;
	private View refreshIcon, spinner;
	private WifiListAdapter adapter;

	WifiHeaderView(Context context) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.wifi_listview_head, this);
		nameText = (TextView) view.findViewById(R.id.wifi_listview_head_name);
		statusText = (TextView) view.findViewById(R.id.wifi_listview_head_label);
		refreshText = (TextView) view.findViewById(R.id.refresh_textview);
		refreshIcon = view.findViewById(R.id.wifi_refresh);
		spinner = view.findViewById(R.id.wifi_refresh_gone);
		// These views of the inflated layout are not used by this header, so they are hidden once
		// here.
		int[] hidden = { R.id.wifi_listview_head_label_two, R.id.wifi_item_type1_isshare, R.id.wifi_listview_head_menu1,
				R.id.wifi_listview_head_menu2, R.id.wifi_listview_head_menu3 };
		for (int id : hidden)
			view.findViewById(id).setVisibility(View.GONE);
		view.findViewById(R.id.wifi_refresh_layout).setOnClickListener(this);
		// The header starts idle, with the spinner hidden, the refresh icon shown and the
		// not-connected text.
		hideLoading();
		showStatus("未连接", "请连接免费WiFi");
	}

	final void setAdapter(WifiListAdapter adapter) {
		this.adapter = adapter;
	}

	/** Back to not connected, unless the adapter is still connecting. */
	final void reset() {
		// A null adapter counts as not connecting. While the adapter's status is "CONNECTING", the
		// header keeps its connecting label and spinner.
		if (adapter == null || !adapter.getStatus().equals("CONNECTING")) {
			refreshText.setText("刷新一下");
			hideLoading();
		}
	}

	final void showWifiInfo(WifiInfo info) {
		if (info == null || info.getSSID() == null)
			return;
		// WifiInfo returns the SSID in quotes, so they are stripped: "\"Cafe\"" is shown as Cafe.
		showStatus(info.getSSID().replace("\"", "").trim(), "已连接");
	}

	/** Ends a connect: the list rows show the connected network, the header stops loading. */
	final void refresh() {
		if (adapter != null)
			adapter.onConnected();
		refreshText.setText("刷新一下");
		hideLoading();
	}

	@Override
	public final void showStatus(String name, String status) {
		nameText.setText(name);
		statusText.setText(status);
		// Only this exact status text changes the refresh label; every other status leaves it as
		// it was.
		if (status.equals("正在进行身份验证..."))
			refreshText.setText("正在连接");
	}

	@Override
	public final void showLoading() {
		spinner.setVisibility(View.VISIBLE);
		refreshIcon.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void hideLoading() {
		spinner.setVisibility(View.INVISIBLE);
		refreshIcon.setVisibility(View.VISIBLE);
	}

	@Override
	public final TextView getRefreshText() {
		return refreshText;
	}

	@Override
	public final void onClick(View v) {
		// A tap rescans only when the view was built with a WifiActivity as its context; otherwise
		// it does nothing.
		if (getContext() instanceof WifiActivity)
			((WifiActivity) getContext()).rescan();
	}
}
