/*
 * Keeps a sticky section header above the list in step with scrolling. Rows are WifiInfoParcelable
 * items of two kinds: section rows with a nonius and no wifi info, and network rows with wifi info
 * that records their section's position.
 */
package org.obsaza.soft.wifi.connect;

import android.view.View;
import android.widget.AbsListView;

import org.obsaza.soft.wifi.bean.WifiInfoParcelable;

final class ListScrollListener implements AbsListView.OnScrollListener {
	private WifiConnectActivity activity;

	ListScrollListener(WifiConnectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view,
			int scrollState) {
	}

	// Shows the section title of the first visible item above the list.
	@Override
	public final void onScroll(AbsListView view,
			int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The header hides when the list is empty or its first row, position 0, is at the top.
		if ((view.getCount() > 0) && (firstVisibleItem > 0)) {
			this.activity.tagLayout.setVisibility(View.VISIBLE);
			WifiInfoParcelable item = (WifiInfoParcelable) view.getItemAtPosition(firstVisibleItem);
			if ((item.getNonius() != null)
					&& (item.getWifiInfo() == null)) {
				this.activity.tagText.setText(item
						.getNonius().toString());
			} else if ((item.getNonius() == null)
					&& (item.getWifiInfo() != null)) {
				// A network row looks one past its recorded position; for example, noniusPosition
				// 3 takes its title from the row at position 4.
				WifiInfoParcelable section = (WifiInfoParcelable) view
						.getItemAtPosition(1 + item
								.getWifiInfo().getNoniusPosition());
				this.activity.tagText.setText(section
						.getNonius().toString());
			} else {
				this.activity.tagLayout.setVisibility(View.GONE);
			}
			return;
		}
		this.activity.tagLayout.setVisibility(View.GONE);
	}
}
