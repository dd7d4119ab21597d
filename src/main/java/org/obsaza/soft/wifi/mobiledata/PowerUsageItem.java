/*
 * Value holder for one battery-use row. Label and icon can be read and changed, while type and
 * percent are fixed once constructed. Its natural order is by percent, largest first.
 */
package org.obsaza.soft.wifi.mobiledata;

import android.graphics.drawable.Drawable;

/**
 * One row of the battery-use list: its share of the use in percent. Sorts largest first.
 */
public final class PowerUsageItem implements Comparable<PowerUsageItem> {
	private String label;
	private Drawable icon;
	private PowerUsageType type;
	private double percent;

	public PowerUsageItem(String label, Drawable icon, PowerUsageType type, double percent) {
		this.label = label;
		this.icon = icon;
		this.type = type;
		this.percent = percent;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public PowerUsageType getType() {
		return type;
	}

	public double getPercent() {
		return percent;
	}

	@Override
	public int compareTo(PowerUsageItem other) {
		// The arguments are swapped so the larger percent comes first: this=30, other=10 gives
		// Double.compare(10, 30) = -1. A NaN percent sorts ahead of every number.
		return Double.compare(other.percent, percent);
	}
}
