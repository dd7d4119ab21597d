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

/**
 * Loads the "url" extra, or a fixed default when it is missing or empty, titled by the "title"
 * extra.
 */
public class WebViewUtil extends BaseActivity {
	private WebView webView;
	private NetworkDetector checkNet;
	private Context context;
	private LinearLayout onback;
	LinearLayout needAuthenticationLayout;
	LoadingDialog myLoadDialog;
	TextView titleText = null;
	private String Url = null;
	private String Title = null;
	/**
	 * Titles by URL, filled by WebTitleChromeClient and read in onPageStarted.
	 */
	Map<String, String> titles = new HashMap<String, String>();
	private boolean show = false;
	View.OnClickListener btnClick =  new AuthLayoutClickListener(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webviewutil_layout);
		context = this;
		Intent mIntent = getIntent();
		Title = mIntent.getStringExtra("title");
		Url = mIntent.getStringExtra("url");
		if (Url == null || Url.equals(""))
			Url = "http://www.baidu.com";
		// Only when true is the network check started; otherwise the banner is hidden.
		show = mIntent.getBooleanExtra("needAuthentication", false);
		needAuthenticationLayout = (LinearLayout) findViewById(R.id.wifi_warning_need_authentication);
		needAuthenticationLayout.setOnClickListener(btnClick);
		if(show){
			checkNet = new NetworkDetector(context,mHandler);
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo mWifiInfo = wifi.getConnectionInfo();
			// Skips placeholder SSIDs; the surrounding quotes are stripped before upload.
			if(mWifiInfo!=null&&mWifiInfo.getSSID()!=null&&!mWifiInfo.getSSID().equals("")&&!mWifiInfo.getSSID().equals("0x")&&!mWifiInfo.getSSID().equals("<unknown ssid>")){
				checkNet.uploadTachometer(mWifiInfo.getSSID().replace("\"", ""), mWifiInfo.getBSSID());
			}
		}else{
			needAuthenticationLayout.setVisibility(View.GONE);
		}
		webView = (WebView) findViewById(R.id.webviewutil_webview_layout);
		titleText = (TextView) findViewById(R.id.webviewutil_head_text);
		// 状态栏设置方式
		LinearLayout mContainer = (LinearLayout) findViewById(R.id.statusbar_layout);
		StatusBarHelper mStatusBarHelper = new StatusBarHelper();
		mStatusBarHelper.applyTopPadding(this, mContainer, R.color.C_DB3412);
		if (Title != null)
			titleText.setText(Title);
		myLoadDialog = new LoadingDialog(context);
		// Dismissed in onPageFinished; cancelled in onDestroy if still showing.
		myLoadDialog.show();

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.setVerticalScrollbarOverlay(true);
		settings.setUseWideViewPort(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setLoadWithOverviewMode(true);

		WebPageClient pageClient = new WebPageClient(this);
		webView.setWebViewClient(pageClient);

		webView.loadUrl(Url);
		webView.setWebChromeClient(new WebTitleChromeClient(this));
		onback = (LinearLayout) findViewById(R.id.onback_linearlayout);
		onback.setOnClickListener(new BackClickListener(this));

	}
	/**
	 * Field initializers run before onCreate, so mHandler is set when passed to NetworkDetector.
	 */
	Handler mHandler =  new AuthHandler(this);
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (myLoadDialog != null && myLoadDialog.isShowing())
			myLoadDialog.cancel();
	}

	//物理按键重写
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With web history, a visible banner is hidden first; the next press goes back. Without
		// history the default back applies.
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
