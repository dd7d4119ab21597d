/*
 * Keeps WebViewUtil's header and loading dialog in step with WebView page loads: a load start
 * shows any title cached for that URL, and a load finish closes the dialog.
 */
package org.obsaza.soft.wifi.webutils;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebPageClient extends WebViewClient {
	final  WebViewUtil owner;
	       WebPageClient(WebViewUtil owner){
		this.owner = owner;
	}
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Log.d("testTimeout", "onPageStarted...........");
		super.onPageStarted(view, url, favicon);
		// Titles come from the cache that WebTitleChromeClient fills, so a revisited page shows
		// its title before the new one arrives.
		String title = owner.titles.get(url);
		if (title != null)
			owner.titleText.setText(title);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		owner.myLoadDialog.dismiss();
	}
}
