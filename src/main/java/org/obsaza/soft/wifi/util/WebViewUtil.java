/*
 * An activity that shows a web page in a WebView, taking the header title and the address from the
 * launching intent's "title" and "url" extras. When the address is missing or empty, a fixed
 * default address is loaded instead. A loading dialog is shown while the activity is created and
 * cancelled on destroy if it is still up. The back key steps back through the WebView's history
 * before the default handling applies.
 */
package org.obsaza.soft.wifi.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.BackClickListener;
import org.obsaza.soft.wifi.base.BaseActivity;
import org.obsaza.soft.wifi.view.LoadingDialog;

public class WebViewUtil extends BaseActivity{

	private Context context; 
	private WebView webView;

	TextView headText = null;

	private String url = null;
	private String title = null;
	private LinearLayout backLayout;
    LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webviewutil_layout);
		this.context = this;
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		url = intent.getStringExtra("url");
		// The null test comes first so equals is never called on null; an empty string also gets
		// the default.
		if(url == null||url.equals("")){
			url = "http://www.sample.example";
		}

		webView = (WebView) findViewById(R.id.webviewutil_webview_layout);

		headText = (TextView) findViewById(R.id.webviewutil_head_text);
		headText.setText(title);
        loadingDialog = new LoadingDialog(context);
        // Shown before the load starts; onDestroy cancels it if it is still showing, so it does
        // not outlive the activity.
        loadingDialog.show();
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setVerticalScrollbarOverlay(true);
		webSettings.setUseWideViewPort(true);
        // LOAD_NO_CACHE makes each load fetch from the network rather than from the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE );
        webSettings.setLoadWithOverviewMode(true);
		// Set before loadUrl so the client's callbacks apply to this first load.
		webView.setWebViewClient(new WebPageClient(this));
		webView.loadUrl(url);
		webView.setWebChromeClient(new WebChromeHandler(this));
		backLayout = (LinearLayout) findViewById(R.id.onback_linearlayout);
		backLayout.setOnClickListener(new BackClickListener(this));

	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(loadingDialog!=null && loadingDialog.isShowing()){
            loadingDialog.cancel();
        }
    }
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The key is consumed only while there is history to go back to; otherwise the base
			// class handles it.
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
