/*
 * Writes straight into the owner's headText field, so the handler must stay in the owner's
 * package. A null title leaves the previous text in place.
 */
package org.obsaza.soft.wifi.util;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Shows the page's own title in util.WebViewUtil's title bar. */
final class WebChromeHandler extends WebChromeClient {
	private final WebViewUtil owner;

	WebChromeHandler(WebViewUtil owner) {
		this.owner = owner;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		if (title != null)
			owner.headText.setText(title);
	}
}
