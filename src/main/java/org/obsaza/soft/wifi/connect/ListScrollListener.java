package org.obsaza.soft.wifi.connect;

import android.widget.AbsListView;

import org.obsaza.soft.wifi.bean.WifiInfoParcelable;

final class ListScrollListener implements AbsListView.OnScrollListener {
	private WifiConnectActivity activity;

	ListScrollListener(WifiConnectActivity paramWifiConnectActivity) {
		this.activity = paramWifiConnectActivity;
	}

	@Override
	public final void onScrollStateChanged(AbsListView paramAbsListView,
			int paramInt) {
	}

	// Shows the section title of the first visible item above the list.
	@Override
	public final void onScroll(AbsListView paramAbsListView,
			int paramInt1, int paramInt2, int paramInt3) {
		// An empty list or a first visible position of 0 hides the section header.
		if ((paramAbsListView.getCount() > 0) && (paramInt1 > 0)) {
			this.activity.tagLayout.setVisibility(0);
			WifiInfoParcelable localWifiInfoParcelable1 = (WifiInfoParcelable) paramAbsListView.getItemAtPosition(paramInt1);
			// An entry with only getNonius is a section head; one with only getWifiInfo is a
			// network row that points to its section.
			if ((localWifiInfoParcelable1.getNonius() != null)
					&& (localWifiInfoParcelable1.getWifiInfo() == null)) {
				this.activity.tagText.setText(localWifiInfoParcelable1
						.getNonius().toString());
			} else if ((localWifiInfoParcelable1.getNonius() == null)
					&& (localWifiInfoParcelable1.getWifiInfo() != null)) {
				// The section head sits one past getNoniusPosition, so a noniusPosition of 3 reads
				// item 4.
				WifiInfoParcelable localWifiInfoParcelable2 = (WifiInfoParcelable) paramAbsListView
						.getItemAtPosition(1 + localWifiInfoParcelable1
								.getWifiInfo().getNoniusPosition());
				this.activity.tagText.setText(localWifiInfoParcelable2
						.getNonius().toString());
			} else {
				// Entries with both or neither value set hide the header.
				this.activity.tagLayout.setVisibility(8);
			}
			return;
		}
		this.activity.tagLayout.setVisibility(8);
	}
}
