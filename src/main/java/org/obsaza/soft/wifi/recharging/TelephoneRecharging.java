/*
 * Shows a recharge web page, whose address comes from the "URL" extra, in a WebView and lets the
 * page's script call back through an object exposed as "myObj2". A loading dialog opens at
 * creation and closes when a page finishes loading, and each page title replaces the header text.
 * When the script calls showToast with a comma-separated string, the first field is checked as a
 * phone number. The account info is then fetched by a POST carrying the stored sign, and the reply
 * goes to a Handler that checks the gold balance against the third field before opening
 * RechargingCode.
 */
package org.obsaza.soft.wifi.recharging;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.connect.dataprovider.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.YiDont.soft.wifi.R;
import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.obsaza.soft.wifi.base.BaseActivity;
import org.obsaza.soft.wifi.util.ApiUrls;
import org.obsaza.soft.wifi.util.DebouncedClickListener;
import org.obsaza.soft.wifi.util.ErrorCodeMessages;
import org.obsaza.soft.wifi.util.StatusBarHelper;
import org.obsaza.soft.wifi.util.ToastUtil;

public class TelephoneRecharging extends BaseActivity{

	TextView titleView;
	private String URL;
	private WebView mWebView;
	ProgressDialog pd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog is not cancelable (last argument false), so it stays up until onPageFinished
		// dismisses it.
		pd= ProgressDialog.show(this, null, "正在获取数据 ，请稍候！", true, false);
        setContentView(R.layout.wifi_telephone_recharging);
		Intent intent = getIntent();
		if (intent != null) {
			URL = intent.getStringExtra("URL");
		} else {
			this.finish();
		}
		mWebView = (WebView) findViewById(R.id.wifi_telephone_recharging_webview);
		titleView = (TextView) findViewById(R.id.webviewutil_head_text);

		LinearLayout statusbar = (LinearLayout) findViewById(R.id.statusbar_layout);
		new StatusBarHelper().applyTopPadding(this, statusbar,
				R.color.C_DB3412);
		WebSettings webSettings = mWebView.getSettings();
		// JavaScript has to be on for the page to reach the "myObj2" bridge registered below.
		webSettings.setJavaScriptEnabled(true);
		mWebView.setVerticalScrollbarOverlay(true);
		webSettings.setUseWideViewPort(true);
		/* 禁用缓存 */
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		mWebView.getSettings().setLoadWithOverviewMode(true);
		// The page reaches CostOnclick under the name "myObj2"; only showToast is marked
		// @JavascriptInterface, so it is the only method the page can call.
		mWebView.addJavascriptInterface(new CostOnclick(
				TelephoneRecharging.this), "myObj2");
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Log.d("testTimeout", "onPageStarted...........");
				super.onPageStarted(view, url, favicon);

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// This runs for every finished page, including later navigations, and closes the
				// activity's dialog, not the one held by CostOnclick.
				pd.dismiss();
			}
		});


		mWebView.loadUrl(URL);
		// onReceivedTitle copies each non-null page title into the header text view.
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				if (title != null)
					titleView.setText(title);

			}
		});

		findViewById(R.id.onback_linearlayout).setOnClickListener(
				btnClickListener);
		findViewById(R.id.wifi_telephone_recharge_history).setOnClickListener(
				btnClickListener);
	}

	/**
	 * The back button closes this activity; the history button opens RechargingHistory and leaves
	 * this activity open underneath.
	 */
	DebouncedClickListener btnClickListener = new DebouncedClickListener(1000L) {

		@Override
		public void onViewClick(View v) {
			switch (v.getId()) {
			case R.id.onback_linearlayout:
				TelephoneRecharging.this.finish();
				break;
			case R.id.wifi_telephone_recharge_history:
				
				Intent intent = new Intent();
				intent.setClass(TelephoneRecharging.this.getBaseContext(), RechargingHistory.class);
				startActivity(intent);
				break;
			}
		}
	};

	/**
	 * Keeps the last accepted request string in info and the raw server reply in result, so the
	 * Handler can read both once the request returns; its own pd is separate from the activity's
	 * dialog.
	 */
	class CostOnclick {
		Context mContext;
		String info = null;
		String result;
		ProgressDialog pd;

		public CostOnclick(Context c) {
			mContext = c;

		}

		@android.webkit.JavascriptInterface
		public void showToast(final String toast) {

			// An empty string only shows a failure toast, and no request is sent.
			if (toast.length() == 0) {
				ToastUtil.show(mContext, "获取数据失败，请重新提交", true);
			} else {
				// Only the first comma field is validated; for "13912345678,a,30" the check runs
				// on "13912345678", and the third field is read later as the cost.
				boolean isPhoneNumber = isPhoneNumberValid(toast.split(",")[0]);
				if (!isPhoneNumber) {
					ToastUtil.show(mContext, "请输入正确的手机号码", true);
				} else {
					// info is set only after validation passes, so handleMessage always sees the
					// most recently accepted string.
					info = toast;
					pd = ProgressDialog.show(mContext, null, "正在获取数据 ，请稍候！",
							true, false);
					
					// The sign stored under "WiFi_sign" in "WiFi_config" is sent as is; it is null
					// if it was never saved.
					String sign = mContext.getSharedPreferences("WiFi_config",
					 					Context.MODE_PRIVATE).getString("WiFi_sign", null);
					String goldUrl = ApiUrls.getWifiEntryUrl();
					RequestParams params = new RequestParams();
					List<NameValuePair> paras = new ArrayList<NameValuePair>();
					Map<String, String> postData = new HashMap<String, String>();			
					postData.put("act", "wifiinfo");
					postData.put("sign", sign);
					paras = AppUtils.toNameValuePairs(postData);
					params.addBodyParameter(paras);
					// The network check comes after the dialog is shown, so the offline branch has
					// to dismiss it before returning.
					if (!AppUtils.isNetworkAvailable(mContext)) {
						pd.dismiss();
						ToastUtil.show(mContext, "网络已断开,请重新连接", true);
						return; 
					} else {
						HttpUtils httpUtils = new HttpUtils();
				
						httpUtils.send(HttpRequest.HttpMethod.POST, goldUrl,
								params, new RequestCallBack<String>() {
									@Override
									public void onFailure(HttpException exception, String msg) {
										// On failure the dialog closes with no message to the
										// user.
										pd.dismiss();
									}

									@Override
									public void onSuccess(ResponseInfo<String> responseInfo) {
										pd.dismiss();
										// The reply is kept in the field because handleMessage
										// parses result again instead of msg.obj.
										result = responseInfo.result;
										try {
											JSONObject jo = new JSONObject(result);
											String error = jo.getString("error");
											// An error code of "100000" leads to what 1 with the
											// full reply; any other code leads to what 2 with the
											// code itself. A reply without "error" throws
											// JSONException, which is only printed, so nothing
											// else happens.
											if (error.equals(String.valueOf(100000))) {
												Message msg = new Message();
												msg.obj = result;
												msg.what = 1;
												handler.sendMessage(msg);
											} else {
												Message msg = new Message();
												msg.obj = error;
												msg.what = 2;
												handler.sendMessage(msg);
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
	
								});
					}

				}
			}
		}

		/**
		 * Created without a Looper argument, so it posts to the thread that builds CostOnclick,
		 * which is the main thread in onCreate.
		 */
		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// gold starts at "0", so if no item has a non-empty gold, any positive cost fails
				// the balance check.
				String gold = "0";
				String score = "";
				if (msg.what == 0) {

				} else if (msg.what == 1) {
					JSONObject json;
					try {
						// 读取数据
						json = new JSONObject(result);
						String items = json.getString("items");
						
						JSONArray itemArray = new JSONArray(items);
						String phone ="";
						// Later items overwrite earlier ones, but an empty string keeps the
						// previous value, so the last non-empty phone, score and gold win.
						for (int i = 0; i < itemArray.length(); i++) {
							JSONObject item = itemArray.getJSONObject(i);
							if(!item.getString("phone").equals("")){
								phone = item.getString("phone");
							};
							if(!item.getString("score").equals("")){
								score = item.getString("score");
							};
							if(!item.getString("gold").equals("")){
								gold = item.getString("gold");
							};
						}
						
						if (info ==null) {
							ToastUtil.show(mContext, "请输入正确的信息", true);
						} else {
							// The page must send at least three fields, with an integer third; for
							// "13912345678,a,30" the cost is 30.
							int cost = Integer.valueOf(info.split(",")[2]);
							// With cost 30 and gold "50", a bound phone of exactly 11 characters
							// after trimming opens RechargingCode with info and closes this
							// screen; with gold "20" the second branch shows the not-enough-gold
							// toast.
							if ((cost <= Integer.valueOf(gold)) && phone.trim().length()==11) {
								Intent intent = new Intent();
								intent.setClass(mContext, RechargingCode.class);
								intent.putExtra("info", info);
								mContext.startActivity(intent);
								TelephoneRecharging.this.finish(); 
							} else if (cost > Integer.valueOf(gold)) {
								ToastUtil.show(mContext,"金币不够，去分享WiFi或者下载应用，赚取积分吧", true);
							}else if(phone.length() != 11){
								ToastUtil.show(mContext,"未绑定手机号码，请绑定后重试", true);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else if (msg.what == 2) {
					// The non-success code string goes to ErrorCodeMessages, which shows it to the
					// user.
					ErrorCodeMessages
							.showError(mContext, msg.obj.toString());
				}
			}
		};

		public boolean isPhoneNumberValid(String phoneNumber) {
			// Five alternatives: 11-digit mobile numbers starting 13, 15 or 18, and landlines with
			// a 3- or 4-digit area code, an optional hyphen and an optional 1–4 digit extension.
			// The pattern is compiled again on every call.
			Pattern isPhoneNumber = Pattern.compile("(" + "(^(13|15|18)[0-9]{9}$)|" + // 分5段：第一段验证11位手机号码；
					"(^0[1,2]{1}\\d{1}-?\\d{8}$)|" + // 第二段验证3位区号的座机号码；
					"(^0[3-9]{1}\\d{2}-?\\d{7,8}$)|" + // 第三段验证4位区号的座机号码；
					"(^0[1,2]{1}\\d{1}-?\\d{8}-(\\d{1,4})$)|" + // 第四段验证3位区号的座机分机号码；
					"(^0[3-9]{1}\\d{2}-?\\d{7,8}-(\\d{1,4})$))" // 第五段验证4位区号的座机分机号码
			);
			Matcher matcher = isPhoneNumber.matcher(phoneNumber);
			// matches() requires the whole string to fit one alternative, not just a substring.
			return matcher.matches();
		}
	}
}
