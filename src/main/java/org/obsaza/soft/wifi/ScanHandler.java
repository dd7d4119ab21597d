/*
 * Applies scan results to the Wi-Fi list on the handler's thread. It does nothing once the
 * fragment has no adapter.
 */
package org.obsaza.soft.wifi;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.obsaza.soft.wifi.bean.WifiInfoParcelable;
import org.obsaza.soft.wifi.util.ToastUtil;

/** Puts scan results into the Wi-Fi tab's list: what 1 is the list, -1 means no network was found. */
final class ScanHandler extends Handler {
	private WifiConnectFragment fragment;

	ScanHandler(WifiConnectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (this.fragment.adapter == null)
			return;
		// The loading view hides on any message while the adapter exists, even for an unknown what
		// value.
		this.fragment.loadingLayout.setVisibility(View.GONE);
		if (msg.what == 1) {
			this.fragment.adapter.updateItems((List<WifiInfoParcelable>) msg.obj);
		} else if (msg.what == -1) {
			// The toast shows only when the fragment is idle. The placeholder row is added either
			// way.
			if (this.fragment.idle)
				ToastUtil.showToast(this.fragment.context, "获取不到任何WiFi信号", true);
			// one empty row makes the list show its empty state
			List<WifiInfoParcelable> empty = new ArrayList<WifiInfoParcelable>();
			empty.add(new WifiInfoParcelable());
			this.fragment.adapter.updateItems(empty);
		}
	}
}
