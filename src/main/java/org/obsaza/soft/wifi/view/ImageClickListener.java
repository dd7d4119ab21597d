/*
 * Click listener tied to an ImageGallery; every click calls its finish.
 */
package org.obsaza.soft.wifi.view;

import android.view.View;

/** A tap on a screenshot closes the gallery. */
final class ImageClickListener implements View.OnClickListener {
	private final ImageGallery gallery;

	ImageClickListener(ImageGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public void onClick(View v) {
		gallery.finish();
	}
}
