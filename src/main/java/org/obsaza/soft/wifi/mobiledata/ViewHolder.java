/*
 * Caches one list row's child views so ProgramAdapter can rebind a recycled row without looking
 * them up again.
 */
package org.obsaza.soft.wifi.mobiledata;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 流量列表项 View 持有器
 */
final class ViewHolder {
	ImageView icon;
	TextView appName;
	LinearLayout uninstallLayout;
	TextView sendText;
	TextView receiveText;
	TextView totalText;
}
