/*
 * Each screenshot gets its own listener holding the shared image array and its own index, passed
 * to ImageGallery as the "images" and "item" extras.
 */
package org.obsaza.soft.wifi;

import android.content.Intent;
import android.view.View;

import org.obsaza.soft.wifi.view.ImageGallery;

/** A screenshot of AppDetails: opens the gallery of all screenshots at this one. */
final class ScreenshotClickListener implements View.OnClickListener {
	private AppDetails details;
	private String[] images;
	private int index;

	ScreenshotClickListener(AppDetails details, String[] images, int index) {
		this.details = details;
		this.images = images;
		this.index = index;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(this.details, ImageGallery.class);
		intent.putExtra("images", this.images);
		intent.putExtra("item", this.index);
		this.details.startActivity(intent);
	}
}
