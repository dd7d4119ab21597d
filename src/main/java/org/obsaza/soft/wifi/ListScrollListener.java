/*
 * Keeps a sticky section title in step with the list. On every scroll it finds which section the
 * top visible row belongs to, then shows or hides the fragment's tag bar.
 */
package org.obsaza.soft.wifi;

import android.view.View;
import android.widget.AbsListView;

import org.obsaza.soft.wifi.bean.WifiInfoParcelable;

/** Shows the section title ("免费WiFi(n)" / "加密WiFi(n)") of the first visible row above the list. */
final class ListScrollListener implements AbsListView.OnScrollListener {
	private WifiConnectFragment fragment;

	ListScrollListener(WifiConnectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public final void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
		// At the very top (first is 0) no item is read, so the title stays null and the tag bar is
		// hidden.
		WifiInfoParcelable item = first > 0 && view.getCount() > 0 ? (WifiInfoParcelable) view.getItemAtPosition(first) : null;
		String title = null;
		// A row with a nonius and no wifiInfo is itself a section row. A network row points back
		// with getNoniusPosition, and the row one after that index gives the title, so index 0
		// reads row 1.
		if (item != null && item.getNonius() != null && item.getWifiInfo() == null)
			title = item.getNonius();
		else if (item != null && item.getNonius() == null && item.getWifiInfo() != null)
			title = ((WifiInfoParcelable) view.getItemAtPosition(1 + item.getWifiInfo().getNoniusPosition())).getNonius();
		this.fragment.tagLayout.setVisibility(title != null ? View.VISIBLE : View.GONE);
		if (title != null)
			this.fragment.tagText.setText(title);
	}
}
