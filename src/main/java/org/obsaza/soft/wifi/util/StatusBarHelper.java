/*
 * Does nothing below KitKat or without a layout. Otherwise the status bar turns translucent so the
 * window draws under it, and the given layout is pushed down and painted to fill the bar area.
 */
package org.obsaza.soft.wifi.util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;
import android.widget.LinearLayout;

/** Draws the screen under a translucent status bar: the given top layout takes the bar's height and colour. */
public class StatusBarHelper {

	public void applyTopPadding(Activity activity, LinearLayout layout, int colorRes) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || layout == null)
			return;
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		int height = 0;
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (id > 0)
			height = activity.getResources().getDimensionPixelSize(id);
		// The bar height is added to the existing top padding, so applying this twice to one
		// layout shifts it twice. If the dimension is not found, height stays 0 and only the flag
		// and the background apply.
		layout.setPadding(layout.getPaddingLeft(), layout.getPaddingTop() + height,
				layout.getPaddingRight(), layout.getPaddingBottom());
		layout.setBackgroundResource(colorRes);
	}
}
