/*
 * Backs the power usage list. setItems gives each unlabeled item a label and icon based on its
 * usage type and drops any item that still has no label. getView then binds each item's label,
 * icon and percentage into a recycled row. getTypeIndexMap turns an enum ordinal into the case
 * number that the switch in setItems uses.
 */
package org.obsaza.soft.wifi.power;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.mobiledata.PowerUsageItem;
import org.obsaza.soft.wifi.mobiledata.PowerUsageType;

final class PowerUsageAdapter extends BaseAdapter {
	private List<PowerUsageItem> items;
	private LayoutInflater inflater;
	private PowerActivity activity;

	public PowerUsageAdapter(PowerActivity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
	}

	public void setItems(List<PowerUsageItem> items) {
		this.items = items;

		// Walks backwards so that removing index i does not shift the items not yet visited.
		for (int i = items.size() - 1; i >= 0; i--) {
			PowerUsageItem item = items.get(i);
			String label = item.getLabel();
			if (label == null) {
				Drawable icon = item.getIcon();

				// A type mapped to 7 (APP), or to no case at all, keeps a null label, so the item
				// is removed below. Types missing from the map read 0 and match no case.
				switch (getTypeIndexMap()[item.getType().ordinal()]) {
				case 1:
					label = activity.getString(R.string.power_idle);
					icon = activity.getResources().getDrawable(R.drawable.ic_settings_phone_idle);
					break;
				case 2:
					label = activity.getString(R.string.power_cell);
					icon = activity.getResources().getDrawable(R.drawable.ic_settings_cell_standby);
					break;
				case 4:
					label = activity.getString(R.string.power_wifi);
					icon = activity.getResources().getDrawable(R.drawable.ic_settings_wifi);
					break;
				case 5:
					label = activity.getString(R.string.power_bluetooth);
					icon = activity.getResources().getDrawable(R.drawable.ic_settings_bluetooth);
					break;
				case 3:
					label = activity.getString(R.string.power_phone);
					icon = activity.getResources().getDrawable(R.drawable.ic_settings_voice_calls);
					break;
				case 6:
					label = activity.getString(R.string.power_screen);
					icon = activity.getResources().getDrawable(R.drawable.ic_settings_display);
					break;
				case 8:
					label = activity.getString(R.string.process_kernel_label);
					icon = activity.getResources().getDrawable(R.drawable.ic_power_system);
					break;
				case 9:
					label = activity.getString(R.string.process_mediaserver_label);
					icon = activity.getResources().getDrawable(R.drawable.ic_power_system);
				case 7:
				}

				if (label != null) {
					item.setLabel(label);
					// This applies only when the resource lookup gave no drawable for the matched
					// type.
					if (icon == null) {
						icon = activity.getPackageManager().getDefaultActivityIcon();
					}
					item.setIcon(icon);
				} else {
					items.remove(i);
				}
			}
		}
		notifyDataSetInvalidated();
	}

	@Override
	public int getCount() {
		// Returns zero before setItems has run, since items stays null until then.
		return items == null ? 0 : items.size();
	}

	private PowerUsageItem getItemAt(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public Object getItem(int i) {
		return getItemAt(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so an id points at a different item after setItems
		// removes entries.
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PowerItemHolder holder = null;
		// A new row inflates the layout and stores a holder in its tag, and a recycled row reuses
		// that holder.
		if (convertView == null) {
			holder = new PowerItemHolder(activity);
			convertView = inflater.inflate(R.layout.wifi_power_listview_item, null);
			holder.icon = ((ImageView) convertView.findViewById(R.id.appIcon));
			holder.name = ((TextView) convertView.findViewById(R.id.appName));
			holder.progressText = ((TextView) convertView.findViewById(R.id.txtProgress));
			holder.progress = ((ProgressBar) convertView.findViewById(R.id.progress));
			convertView.setTag(holder);
		} else {
			holder = (PowerItemHolder) convertView.getTag();
		}

		PowerUsageItem item = getItemAt(position);
		holder.name.setText(item.getLabel());
		holder.icon.setImageDrawable(item.getIcon());
		double percent = item.getPercent();
		// Shows two decimals plus a percent sign; for example 37.468 shows as "37.47%", while the
		// bar gets 37 because the cast drops the fraction.
		holder.progressText.setText(String.format("%1$.2f%%", new Object[] { Double.valueOf(percent) }));
		holder.progress.setProgress((int) percent);
		return convertView;
	}

	/**
	 * Built on first use and then shared by every adapter instance.
	 */
	private static int[] typeIndexMap;

	private static int[] getTypeIndexMap() {
		int[] typeIndexMap = PowerUsageAdapter.typeIndexMap;
		if (typeIndexMap == null) {
			typeIndexMap = new int[PowerUsageType.values().length];
			// Each entry is guarded so that a constant absent from the runtime enum is skipped and
			// its slot stays 0.
			try {
				// APP maps to 7, a case that sets no label.
				typeIndexMap[PowerUsageType.APP.ordinal()] = 7;
			} catch (NoSuchFieldError ignored) {
			}
			try {
				typeIndexMap[PowerUsageType.BLUETOOTH.ordinal()] = 5;
			} catch (NoSuchFieldError ignored) {
			}
			try {
				typeIndexMap[PowerUsageType.CELL.ordinal()] = 2;
			} catch (NoSuchFieldError ignored) {
			}
			try {
				typeIndexMap[PowerUsageType.IDLE.ordinal()] = 1;
			} catch (NoSuchFieldError ignored) {
			}
			try {
				typeIndexMap[PowerUsageType.KERNEL.ordinal()] = 8;
			} catch (NoSuchFieldError ignored) {
			}
			try {
				typeIndexMap[PowerUsageType.MEDIASERVER.ordinal()] = 9;
			} catch (NoSuchFieldError ignored) {
			}
			try {
				typeIndexMap[PowerUsageType.PHONE.ordinal()] = 3;
			} catch (NoSuchFieldError ignored) {
			}
			try {
				typeIndexMap[PowerUsageType.SCREEN.ordinal()] = 6;
			} catch (NoSuchFieldError ignored) {
			}
			try {
				typeIndexMap[PowerUsageType.WIFI.ordinal()] = 4;
			} catch (NoSuchFieldError ignored) {
			}
			PowerUsageAdapter.typeIndexMap = typeIndexMap;
		}
		return typeIndexMap;
	}
}
