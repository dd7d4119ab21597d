/*
 * onPageFinished can fire more than once, for redirects and later pages, so the dialog is
 * dismissed only while it is still showing.
 */
package org.obsaza.soft.wifi.util;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Closes util.WebViewUtil's loading dialog when a page has loaded. */
final class WebPageClient extends WebViewClient {
	private final WebViewUtil owner;

	WebPageClient(WebViewUtil owner) {
		this.owner = owner;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (owner.loadingDialog.isShowing())
			owner.loadingDialog.dismiss();
	}
}
