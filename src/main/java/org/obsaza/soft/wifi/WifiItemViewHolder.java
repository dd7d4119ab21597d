/*
 * Holds one nearby-list row's three text views, kept as the row's tag.
 */
package org.obsaza.soft.wifi;

import android.widget.TextView;

final class WifiItemViewHolder {
	TextView nameView;
    TextView pskView;
    TextView levelView;
}
