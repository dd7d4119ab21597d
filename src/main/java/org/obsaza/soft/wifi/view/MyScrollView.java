/*
 * ScrollView that forwards each scroll change to one optional ScrollListener, passing only the new
 * vertical offset.
 */
package org.obsaza.soft.wifi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** ScrollView that reports its vertical scroll position to a ScrollListener. */
public class MyScrollView extends ScrollView {
	private ScrollListener scrollListener;

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(ScrollListener listener) {
		this.scrollListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// With no listener set, scrolling works as in a plain ScrollView; each
		// setScrollViewListener call replaces the earlier listener.
		if (scrollListener != null) {
			scrollListener.onScrollChanged(t);
		}
	}
}
