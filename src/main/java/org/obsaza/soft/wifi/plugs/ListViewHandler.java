/*
 * Runs on the looper of the thread that created it and reacts to message codes posted for the
 * activity. Code 101 merges scanned installed plugins with server entries into displayItems and
 * shows the data page. Code 103 shows the empty page, and 111 only hides the loading overlay.
 */
package org.obsaza.soft.wifi.plugs;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

final class ListViewHandler extends Handler {

	private ListViewActivity activity;
	ListViewHandler (ListViewActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 101:
			// The scan must run before the rebuild, because it moves matched entries out of
			// networkEntities.
			activity.scanInstalledPlugins();
			Log.e("刷新数据成功", "ok");
			activity.displayItems.clear();
			// With nothing installed, only the false header and the server rows are shown. With no
			// server rows, only the true header and the installed rows. Otherwise both sections
			// appear, installed first.
			if (activity.installedEntities.size() == 0) {
				activity.displayItems.add(false);
				activity.displayItems.addAll(activity.networkEntities);
			} else if (activity.networkEntities.size() == 0) {
				activity.displayItems.add(true);
				activity.displayItems.addAll(activity.installedEntities);
			} else {
				activity.displayItems.add(true);
				activity.displayItems.addAll(activity.installedEntities);
				activity.displayItems.add(false);
				activity.displayItems.addAll(activity.networkEntities);
			}
			activity.adapter.notifyDataSetChanged();
			activity.showPage(1);
			activity.loadingLayout.setVisibility(View.GONE);
			break;
		case 103:
			activity.showPage(3);
			activity.loadingLayout.setVisibility(View.GONE);
			break;
		case 111:
			activity.loadingLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}
}
