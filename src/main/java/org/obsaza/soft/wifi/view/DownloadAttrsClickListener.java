package org.obsaza.soft.wifi.view;

import android.content.Context;

/** Back area of a TopLayout inflated from a layout; does what DownloadClickListener does. */
final class DownloadAttrsClickListener extends DownloadClickListener {

	DownloadAttrsClickListener(TopLayout topLayout, Context context) {
		super(topLayout, context);
	}
}
