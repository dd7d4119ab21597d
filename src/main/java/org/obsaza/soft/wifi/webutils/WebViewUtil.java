/*
 * Shows a web page named by the launching intent inside a WebView, with a header title and an
 * optional banner warning that network authentication is needed. onCreate reads the extras, starts
 * the authentication check when requested, configures the WebView and wires helper classes that
 * share this activity's package-visible fields. WebPageClient and WebTitleChromeClient update
 * titleText and the titles map and close myLoadDialog, AuthHandler shows needAuthenticationLayout,
 * and the click listeners hide it or finish the activity.
 */
package org.obsaza.soft.wifi.webutils;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.base.BaseActivity;
import org.obsaza.soft.wifi.util.NetworkDetector;
import org.obsaza.soft.wifi.util.StatusBarHelper;
import org.obsaza.soft.wifi.view.LoadingDialog;

public class WebViewUtil extends BaseActivity {
	private WebView webView;
	private NetworkDetector checkNet;
	private Context context;
	private LinearLayout backLayout;
	LinearLayout needAuthenticationLayout;
	LoadingDialog myLoadDialog;
	TextView titleText = null;
	private String url = null;
	private String title = null;
	/**
	 * Page titles keyed by URL, filled as titles arrive and read when a page starts loading again.
	 */
	Map<String, String> titles = new HashMap<String, String>();
	private boolean needAuthentication = false;
	View.OnClickListener authClickListener =  new AuthLayoutClickListener(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webviewutil_layout);
		context = this;
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		url = intent.getStringExtra("url");
		// A null or empty url extra falls back to a fixed default page.
		if (url == null || url.equals(""))
			url = "http://www.baidu.com";
		needAuthentication = intent.getBooleanExtra("needAuthentication", false);
		needAuthenticationLayout = (LinearLayout) findViewById(R.id.wifi_warning_need_authentication);
		needAuthenticationLayout.setOnClickListener(authClickListener);
		// Only when authentication is requested is a NetworkDetector created, given mHandler so
		// its messages reach AuthHandler; otherwise the banner is hidden at once.
		if(needAuthentication){
			checkNet = new NetworkDetector(context,mHandler);
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifi.getConnectionInfo();
			// Skips null, empty and placeholder SSIDs that do not name a real network.
			if(wifiInfo!=null&&wifiInfo.getSSID()!=null&&!wifiInfo.getSSID().equals("")&&!wifiInfo.getSSID().equals("0x")&&!wifiInfo.getSSID().equals("<unknown ssid>")){
				// Android reports a readable SSID wrapped in double quotes; they are removed
				// before the name is uploaded together with the BSSID.
				checkNet.uploadTachometer(wifiInfo.getSSID().replace("\"", ""), wifiInfo.getBSSID());
			}
		}else{
			needAuthenticationLayout.setVisibility(View.GONE);
		}
		webView = (WebView) findViewById(R.id.webviewutil_webview_layout);
		titleText = (TextView) findViewById(R.id.webviewutil_head_text);
		// 状态栏设置方式
		LinearLayout statusBarLayout = (LinearLayout) findViewById(R.id.statusbar_layout);
		new StatusBarHelper().applyTopPadding(this, statusBarLayout, R.color.C_DB3412);
		if (title != null)
			titleText.setText(title);
		myLoadDialog = new LoadingDialog(context);
		// The dialog stays up until WebPageClient.onPageFinished dismisses it.
		myLoadDialog.show();

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.setVerticalScrollbarOverlay(true);
		settings.setUseWideViewPort(true);
		// The cache is bypassed so each load fetches the page afresh.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setLoadWithOverviewMode(true);

		WebPageClient pageClient = new WebPageClient(this);
		webView.setWebViewClient(pageClient);

		webView.loadUrl(url);
		webView.setWebChromeClient(new WebTitleChromeClient(this));
		backLayout = (LinearLayout) findViewById(R.id.onback_linearlayout);
		backLayout.setOnClickListener(new BackClickListener(this));

	}
	/**
	 * Instance field initializers run at construction, so mHandler is already set when onCreate
	 * passes it to NetworkDetector, and the Handler binds to the looper of the thread creating the
	 * activity.
	 */
	Handler mHandler =  new AuthHandler(this);
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes a still-open loading dialog so it is not left attached to the destroyed activity.
		if (myLoadDialog != null && myLoadDialog.isShowing())
			myLoadDialog.cancel();
	}

	//物理按键重写
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is intercepted only while the WebView has history: the first press hides a visible
		// banner and later presses navigate back; with no history, the default handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			if (needAuthenticationLayout.getVisibility() != View.GONE) {
				needAuthenticationLayout.setVisibility(View.GONE);
			} else {
				webView.goBack();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

 

}
