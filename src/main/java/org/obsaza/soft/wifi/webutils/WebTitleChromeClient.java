/*
 * Shows each title the WebView reports in WebViewUtil's header and, when the view has a current
 * URL, caches it in titles so WebPageClient can show it when that URL loads again.
 */
package org.obsaza.soft.wifi.webutils;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebTitleChromeClient extends WebChromeClient {
	final  WebViewUtil owner;
	       WebTitleChromeClient(WebViewUtil owner){
		this.owner = owner;
	}
	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		String url = view.getUrl();
		if (title != null) {
			owner.titleText.setText(title);
			if (url != null)
				owner.titles.put(url, title);
		}
	}
}
