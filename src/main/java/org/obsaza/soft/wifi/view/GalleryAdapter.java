/*
 * Pager adapter over ImageGallery's prebuilt image views. The page count is the number of views,
 * and each page object is the view itself.
 */
package org.obsaza.soft.wifi.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/** One page per screenshot of ImageGallery; each image is loaded when its page is made. */
final class GalleryAdapter extends PagerAdapter {
	private final ImageGallery gallery;

	GalleryAdapter(ImageGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public int getCount() {
		return gallery.imageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = gallery.imageViews.get(position);
		// The view at position is reused each time its page is made, and display runs again with
		// the imageUrls entry at the same index, so the views and the URLs must line up.
		container.addView(view);
		gallery.imageLoader.display(view, gallery.imageUrls[position]);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view leaves the pager but stays in gallery.imageViews, ready for the next
		// instantiateItem.
		container.removeView((View) object);
	}
}
