/*
 * Page-change listener that keeps ImageGallery's position and its indicator in step with the
 * pager.
 */
package org.obsaza.soft.wifi.view;

import android.support.v4.view.ViewPager;

import org.YiDont.soft.wifi.R;

/** Moves ImageGallery's indicator (dots, or the "n/total" label) to the selected page. */
final class GalleryPageListener implements ViewPager.OnPageChangeListener {
	private final ImageGallery gallery;

	GalleryPageListener(ImageGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public void onPageSelected(int page) {
		gallery.position = page;
		// Style 0 highlights the selected dot and resets the rest. Any other style writes a
		// one-based label: zero-based page 2 with 5 URLs gives "3/5".
		if (gallery.indicatorStyle == 0) {
			for (int i = 0; i < gallery.dotViews.size(); i++) {
				gallery.dotViews.get(i).setBackgroundResource(
						i == page ? R.drawable.dot_focused : R.drawable.dot_normal);
			}
		} else {
			gallery.labelViews.get(0).setText((page + 1) + "/" + gallery.imageUrls.length);
		}
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
