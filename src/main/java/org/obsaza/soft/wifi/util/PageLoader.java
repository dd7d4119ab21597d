/*
 * init must run once before showLoading or hide, which would otherwise meet a null spinner. It
 * adds the spinner centred and GONE, so it takes no space until shown.
 */
package org.obsaza.soft.wifi.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/** A loading spinner at the top of a page's layout, shown while the page's data loads. */
public final class PageLoader {
	private final Context context;
	private final LinearLayout layout;
	private ProgressBar spinner;

	public PageLoader(Context context, LinearLayout layout) {
		this.context = context;
		this.layout = layout;
	}

	public void init() {
		spinner = new ProgressBar(context);
		spinner.setVisibility(View.GONE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		// Index 0 puts the spinner above the page's existing children. A second init would add
		// another spinner and lose the reference to the first.
		layout.addView(spinner, 0, params);
	}

	public void showLoading() {
		spinner.setVisibility(View.VISIBLE);
	}

	public void hide() {
		spinner.setVisibility(View.GONE);
	}
}
