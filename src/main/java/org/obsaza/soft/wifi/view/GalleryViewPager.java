/*
 * A ViewPager subclass with only the two standard constructors, so layouts and code can create it
 * like a plain ViewPager.
 */
package org.obsaza.soft.wifi.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The pager of ImageGallery (layout imagegallery). */
public class GalleryViewPager extends ViewPager {

	public GalleryViewPager(Context context) {
		super(context);
	}

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
