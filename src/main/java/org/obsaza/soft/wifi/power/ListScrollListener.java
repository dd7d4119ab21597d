/*
 * Shows the battery percentage in a separate label once the list's first row scrolls out of view;
 * that row is the header, which also shows the level. The label is hidden while that row is
 * visible.
 */
package org.obsaza.soft.wifi.power;

import android.view.View;
import android.widget.AbsListView;

final class ListScrollListener implements AbsListView.OnScrollListener {
	private PowerActivity activity;

	ListScrollListener(PowerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem > 0) {
			activity.levelText.setText(activity.batteryLevelText + "%");
			activity.levelText.setVisibility(View.VISIBLE);
		} else {
			activity.levelText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
