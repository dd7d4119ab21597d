/*
 * Shows the formatted total of mobileData.dataTotalBytes in MobileData's dataText once a list
 * scrolls past its first row, and hides that text while the first row is visible; scroll-state
 * changes are ignored.
 */
package org.obsaza.soft.wifi.mobiledata;

import android.view.View;
import android.widget.AbsListView;

import com.tencent.connect.dataprovider.AppUtils;

final class DataScrollListener implements AbsListView.OnScrollListener {
	private MobileData mobileData;

	DataScrollListener(MobileData mobileData) {
		this.mobileData = mobileData;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem > 0) {
			String totalData = AppUtils.formatSize(mobileData.dataTotalBytes);
			mobileData.dataText.setText(totalData);
			mobileData.dataText.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the text's space in the layout, so hiding it does
			// not shift the views around it.
			mobileData.dataText.setVisibility(View.INVISIBLE);
		}
	}
}
