/*
 * Caches one history row's child views so AuthHistoryAdapter can skip findViewById on recycled
 * rows.
 */
package org.obsaza.soft.wifi.view;

import android.widget.ImageView;
import android.widget.TextView;

final class HistoryViewHolder {
	ImageView icon;
	TextView macView;
	TextView ssidView;
	TextView statusView;

	HistoryViewHolder(AuthHistoryAdapter adapter) {
	}
}
