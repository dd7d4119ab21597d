/*
 * Turns battery-changed broadcasts into a percentage string and a status text for the power
 * screen. It stores the percentage on the activity for the scroll listener and handler, and writes
 * both values into the header view when it exists.
 */
package org.obsaza.soft.wifi.power;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.BatteryManager;

import java.text.DecimalFormat;

import org.YiDont.soft.wifi.R;

final class BatteryReceiver extends BroadcastReceiver {
	private PowerActivity activity;

	BatteryReceiver(PowerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
			DecimalFormat percentFormat = new DecimalFormat("0.00");
			// The integer division happens before formatting, so level 57 of scale 100 gives 57
			// and shows as "57.00"; the decimal part always reads zero.
			String percent = percentFormat.format(((level * 100) / scale));
			Resources r = activity.getResources();

			/* 充电情况 */
			int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
			int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
			String statusString = "";
			if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
				statusString = r.getString(R.string.battery_info_status_charging);
				// A second line names the power source: AC gets its own string, and any other
				// positive plug type uses the USB string.
				if (plugged > 0) {
					statusString = statusString
							+ "\n"
							+ ((plugged == BatteryManager.BATTERY_PLUGGED_AC) ? r.getString(R.string.battery_info_status_charging_ac) : r
									.getString(R.string.battery_info_status_charging_usb));
				}
			} else if (status == BatteryManager.BATTERY_STATUS_DISCHARGING) {
				statusString = r.getString(R.string.battery_info_status_discharging);
			} else if (status == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
				statusString = r.getString(R.string.battery_info_status_not_charging);
			} else if (status == BatteryManager.BATTERY_STATUS_FULL) {
				statusString = r.getString(R.string.battery_info_status_full);
			} else {
				// Any status not matched above, including the unknown default, shows the unknown
				// text.
				statusString = r.getString(R.string.battery_info_status_unknown);
			}

			activity.batteryLevelText = percent;
			// The null checks keep the receiver from touching header views that are absent.
			if (activity.headerView != null) {
				activity.headerView.getNumberView().setText(percent);
			}
			if (activity.headerView != null) {
				activity.headerView.getBottomText().setText(statusString);
			}
		}
	}
}
