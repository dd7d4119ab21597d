/*
 * Handles message 1 from the loader thread. Unless the activity is finishing, it dismisses the
 * wait dialog, shows the level and how the usage was measured, and passes the loaded items to the
 * adapter.
 */
package org.obsaza.soft.wifi.power;

import android.os.Handler;
import android.os.Message;

final class PowerHandler extends Handler {
	private PowerActivity activity;

	PowerHandler(PowerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (!activity.isFinishing()) {
				activity.progressDialog.dismiss();
				activity.headerView.getNumberView().setText(activity.batteryLevelText);
				String byWhat = activity.statsCollector.sourceType == 1 ? "(根据记录文件)" : "(根据CPU使用时间)";
				activity.summaryView.setText(activity.batteryLevelText + "\n测试信息：获取方式" + byWhat);
				activity.adapter.setItems(activity.powerItems);
			}
		}
	}
}
