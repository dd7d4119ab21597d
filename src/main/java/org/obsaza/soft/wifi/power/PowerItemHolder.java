/*
 * Caches one power row's child views so a recycled row skips repeated lookups.
 */
package org.obsaza.soft.wifi.power;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class PowerItemHolder {
	TextView name;
	TextView progressText;
	ImageView icon;
	ProgressBar progress;

	PowerItemHolder(PowerActivity activity) {
	}
}
