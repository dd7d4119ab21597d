/*
 * Shows a remote discovery page in a WebView and turns special in-page links or incoming intent
 * data into app screens. onCreate builds the start URL from a stored sign value, the package name
 * and the device's DHCP IP, then loads it. The WebViewClient filters navigations by URL substrings
 * and keeps a history list and a URL-to-title map, which the WebChromeClient fills. Download
 * helpers keep a single file name in the shared download folder and report progress in one
 * notification. Leaving through the back button or back key can rebuild the scanned WiFi list and
 * hand it to WifiConnectActivity.
 */
package org.obsaza.soft.wifi.webutils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.DhcpInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tencent.connect.dataprovider.AppUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.base.BaseActivity;
import org.obsaza.soft.wifi.bean.WifiInfoDB;
import org.obsaza.soft.wifi.bean.WifiInfoParcelable;
import org.obsaza.soft.wifi.bean.WifiInfoSerializable;
import org.obsaza.soft.wifi.connect.ScanWifiService;
import org.obsaza.soft.wifi.connect.WifiConnectActivity;
import org.obsaza.soft.wifi.connect.WifiConnectMenu1;
import org.obsaza.soft.wifi.database.DeviceNameDao;
import org.obsaza.soft.wifi.database.WifiInfoDatabase;
import org.obsaza.soft.wifi.recharging.TelephoneRecharging;
import org.obsaza.soft.wifi.util.ApiUrls;
import org.obsaza.soft.wifi.util.StatusBarHelper;
import org.obsaza.soft.wifi.util.StoragePaths;
import org.obsaza.soft.wifi.view.LoadingDialog;
import org.obsaza.soft.wifi.view.MessageDialog;

/**
 * 发现页面
 */
public class DiscoveryWebView extends BaseActivity {
	TextView titleText = null;
	WebView webView;
	/**
	 * Every URL whose load was accepted by onPageStarted, in order; the last entry decides whether
	 * a following URL is allowed.
	 */
	List<String> urlList = new ArrayList<String>();
	/**
	 * Page titles keyed by URL, filled by onReceivedTitle and read back when the same URL starts
	 * loading again.
	 */
	Map<String, String> titles =  new HashMap<String, String>();
	Context context;
	private LinearLayout backLayout;
	/**
	 * Action names matched by select against the "act" query parameter of intent data, in-page
	 * links and JavaScript calls.
	 */
	public static final String ATLAS = "act_atlas";	// 图集栏目
	public static final String JOKES = "act_jokes";	// 笑话栏目
	public static final String APPDETAIL = "act_appdetail";	// 应用详情
	public static final String SHARE = "act_share";		// 应用分享
	public static final String RECHARGE = "act_recharge";// 充值
	private String signString;
	LoadingDialog myLoadDialog;
	/*下载*/
	NotificationManager mNotificationManager;
	/**
	 * Download notification state, created in onStart of the download callback and reused by
	 * onLoading, onSuccess and onFailure.
	 */
	Notification showNotif;
	RemoteViews remoteView;
	PendingIntent pendingIntent;
	
	String type = null;
	/**
	 * File name under StoragePaths.notifDownDir shared by the download and install dialogs; the
	 * download listener replaces this default.
	 */
	String name = "Acme.apk";
	/**
	 * Built by getWifiInfoParcelable and passed to WifiConnectActivity; it stays null if WiFi was
	 * disabled when the list was requested.
	 */
	ArrayList<WifiInfoParcelable> wifiInfoList;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webviewutil_layout);
		context = this;
		// The sign string and query parameters are appended directly to this base URL.
		String url = ApiUrls.getDiscoverUrl();
        // 获取签名
		signString = getBaseContext().getSharedPreferences("WiFi_config",
				Context.MODE_PRIVATE).getString("WiFi_sign", null);
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// Stays 0 when no WifiManager is returned, so the ip parameter is then formatted from 0.
		int ipAddress = 0;
		if (wifi != null) {
			DhcpInfo dhcpInfo = wifi.getDhcpInfo();
			ipAddress = dhcpInfo.ipAddress;
		}
		Intent intent = getIntent();
		if (intent != null) {
			Uri uri = intent.getData();
			if (uri != null) {
				String query = uri.getQueryParameter("act");
				String aid = uri.getQueryParameter("aid");
				// Runs before any view is looked up, so an action in the launch URI can open its
				// target screen while this page still loads.
				select(query, aid);
			}
		}
		url += signString + "&PacketName="+ this.getPackageName()+ "&ip=" + WifiConnectMenu1.formatIpAddress(ipAddress);
		LinearLayout authLayout = (LinearLayout) findViewById(R.id.wifi_warning_need_authentication);
		authLayout.setVisibility(View.GONE);
		webView = (WebView) findViewById(R.id.webviewutil_webview_layout);
		titleText = (TextView) findViewById(R.id.webviewutil_head_text);
		/* 透明状态栏*/
		LinearLayout statusBarLayout = (LinearLayout) findViewById(R.id.statusbar_layout);
		new StatusBarHelper().applyTopPadding(this, statusBarLayout, R.color.C_DB3412);   
		
		myLoadDialog = new LoadingDialog(context);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);	// 设置JS可用
		webView.setVerticalScrollbarOverlay(true);// 设置滚动条
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setLoadWithOverviewMode(true);	// 以概览模式加载
		webSettings.setJavaScriptEnabled(true);	// JavaScriptEnabled
		webSettings.setPluginState(PluginState.ON);	// 使用插件
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);	// JavaScriptCanOpenWindowsAutomatically
		webSettings.setAllowFileAccess(true);
		webSettings.setDefaultTextEncodingName("UTF-8");	// 设置编码格式
		webSettings.setUseWideViewPort(true);

		DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity = metrics.densityDpi;
        // Picks the zoom from the screen density: 120 dpi gives CLOSE, 160 gives MEDIUM, and 213,
        // 240 and 320 give FAR; any other density keeps the WebView default.
        if (mDensity == 240) {
            webSettings.setDefaultZoom(ZoomDensity.FAR);
        } else if (mDensity == 160) {
            webSettings.setDefaultZoom(ZoomDensity.MEDIUM);
        } else if (mDensity == 120) {
            webSettings.setDefaultZoom(ZoomDensity.CLOSE);
        } else if(mDensity == 320){
        	webSettings.setDefaultZoom(ZoomDensity.FAR);
        } else if (mDensity ==213){
        	webSettings.setDefaultZoom(ZoomDensity.FAR);
        }
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url,Bitmap favicon) {
				Log.d("testTimeout", "onPageStarted...........");
				Uri uri = Uri.parse(url);
				String scheme = uri.getScheme();
				String host = uri.getHost();
				// A link with this scheme and host is not shown: the load is stopped, the WebView
				// steps back off it, and its act and aid parameters go to select instead.
				if (scheme.equals("e") && host.equals("wifi.discovery")) {
					String query = uri.getQueryParameter("act");
					String aid = uri.getQueryParameter("aid");
					webView.stopLoading();
					webView.goBack();
					select(query, aid);
				} else {
					AppUtils.logInfo("Alex", "url = " + url, true);
					// A URL containing either marker substring always loads and is recorded. Any
					// other URL loads only if the last recorded URL contains the first marker;
					// otherwise the load is stopped. If nothing has been recorded yet, the
					// unmatched URL is neither recorded nor stopped.
					if (url.contains("acme")||url.contains("360")) {
						super.onPageStarted(view, url, favicon);
						urlList.add(url);
						if (!isFinishing())
							myLoadDialog.show();
						// Reuses a title seen earlier for this URL, so the header is right before
						// onReceivedTitle fires again.
						String title = titles.get(url);
						if (title != null)
							titleText.setText(title);
					} else if (urlList.size() > 0) {
						if (urlList.get(urlList.size() - 1).contains("acme")) {
							super.onPageStarted(view, url, favicon);
							urlList.add(url);
							if (!isFinishing())
								myLoadDialog.show();
							String title = titles.get(url);
							if (title != null)
								titleText.setText(title);
						} else {
							webView.stopLoading();
						}
					}
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Closes the loading dialog that onPageStarted opened for accepted URLs.
				myLoadDialog.dismiss();
			}
		});
		webView.loadUrl(url);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				String url = view.getUrl();
				if (title != null) {
					titleText.setText(title);
					// Only non-null titles with a known URL are cached for later reuse by
					// onPageStarted.
					if (url != null)
						titles.put(url, title);
				}
			}
		});
		 backLayout=(LinearLayout)findViewById(R.id.onback_linearlayout);
		 backLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				webView.goBack();
				// A null type means no "type" extra was passed in, so leaving returns to
				// WifiConnectActivity with a fresh WiFi list; with a type set the activity only
				// finishes.
				if (type == null) {
					getWifiInfoParcelable();
					Intent intent = new Intent(context, WifiConnectActivity.class);
					if(wifiInfoList != null)
						intent.putParcelableArrayListExtra("ArrayList<WifiInfoParcelable>", wifiInfoList);
					startActivity(intent);
				}
				finish();
			}
		});
		 // Read after the listeners are set, which is fine because they only check type when
		 // clicked.
		 type = getIntent().getStringExtra("type");
		}

    /**
     * Asks before downloading url into StoragePaths.notifDownDir under the current name, then
     * opens the result with the given MIME type.
     */
    final void showDownloadDialog(String text, final String url, final String type) {
		final MessageDialog dialog = new MessageDialog(context, R.style.dialog2);
		dialog.setTitle("温馨提示");
		dialog.setMessage(text);
		dialog.setPositiveText("下载");
		dialog.setNegativeText("取消");
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		dialog.getPositiveButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				File files = new File(StoragePaths.notifDownDir);
				if (!files.exists()) {
					files.mkdirs();
				}

				// Every file already in the download folder is deleted first, so after a download
				// only the new file remains there.
				if (files.exists()) {
					File[] temp = files.listFiles();
					for (File e : temp) {
						e.delete();
					}
				}
				HttpUtils http = new HttpUtils();
				http.download(url, StoragePaths.notifDownDir + name, true,
						true, new RequestCallBack<File>() {
							@Override
							public void onLoading(long total, long current,
									boolean isUploading) {
								super.onLoading(total, current, isUploading);
								if (remoteView != null) {
									remoteView.setTextViewText(R.id.text, "正在下载");
									// Converts bytes to a whole percent for the 0–100 progress
									// bar, e.g. current 512 of total 2048 gives 25.0, shown as 25.
									Float percent = ((float) current / (float) total) * 100;
									remoteView.setProgressBar(R.id.progress_horizontal,
											100, percent.intValue(), false);
									showNotif.contentView = remoteView;
									// The same id 2 is used for start, progress and failure, so
									// all updates replace one notification entry.
									mNotificationManager.notify(2, showNotif);
								}
							}

							@Override
							public void onStart() {
								super.onStart();
								mNotificationManager = (NotificationManager) getBaseContext()
										.getSystemService(
												Context.NOTIFICATION_SERVICE);
								showNotif = new Notification(R.drawable.wifi_ico,
										"开始下载", System.currentTimeMillis());
								// The notification clears itself when tapped; the tap opens
								// WifiConnectActivity through pendingIntent.
								showNotif.flags = Notification.FLAG_AUTO_CANCEL;
								remoteView = new RemoteViews(getBaseContext()
										.getPackageName(), R.layout.notify);
								remoteView.setTextViewText(R.id.text, "开始下载");
								remoteView.setProgressBar(
										R.id.progress_horizontal, 100, 0, false);
								showNotif.contentView = remoteView;
								Intent notifyIntent = new Intent(context,
										WifiConnectActivity.class);
								pendingIntent = PendingIntent.getActivity(
										getBaseContext().getApplicationContext(),
										0, notifyIntent, 0);
								showNotif.contentIntent = pendingIntent;
								mNotificationManager.notify(2, showNotif);
							}

							@Override
							public void onSuccess(ResponseInfo<File> responseInfo) {
								// remoteView is set only in onStart, so these callbacks act only
								// once that start step has run.
								if (remoteView != null) {
									Intent viewIntent = new Intent(
											Intent.ACTION_VIEW);
									viewIntent.setDataAndType(Uri
											.parse("file://"
													+ StoragePaths.notifDownDir
													+ name), type);
									Toast.makeText(
											getBaseContext(),
											"文件位置: " + StoragePaths.notifDownDir,
											Toast.LENGTH_LONG).show();
									// Hands the downloaded file to any app that handles its MIME
									// type, then closes this screen.
									startActivity(viewIntent);
									finish();
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								if (remoteView != null) {
									remoteView.setTextViewText(R.id.text, "下载失败");
									remoteView.setProgressBar(
											R.id.progress_horizontal, 100, 0, false);
									showNotif.contentView = remoteView;
									mNotificationManager.notify(2, showNotif);
								}
							}
						});
			}
		});
		dialog.getNegativeButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
    
    /**
     * Offered when the target file already exists: install opens it directly, cancel falls through
     * to the download dialog so the user can fetch it again.
     */
    final void showInstallDialog(String text, final String url, final String type) {
		final MessageDialog dialog = new MessageDialog(context, R.style.dialog2);
		dialog.setTitle("温馨提示");
		dialog.setMessage(text);
		dialog.setPositiveText("安装");
		dialog.setNegativeText("取消");
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		dialog.getPositiveButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Uri uri = Uri.parse("file://"
						+ StoragePaths.notifDownDir + name);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(uri, type);
				startActivity(intent);
			}
		});
		dialog.getNegativeButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				showDownloadDialog("是否下载:" + name + "到" + StoragePaths.notifDownDir, url, type);
			}
		});
	}
	
	private class MyWebViewDownLoadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// Takes the name from a header such as attachment; filename="app.apk": the substring
			// starts two characters after the first '=' to skip '=' and the opening quote, and
			// ends just after ".apk", giving app.apk.
			if (contentDisposition != null && !contentDisposition.equals("") && contentDisposition.contains(".apk")) {
				int index = contentDisposition.indexOf("=");
				int index1 = contentDisposition.indexOf(".apk")+4;
				name = contentDisposition.substring(index + 2, index1);
			 }else if(url.endsWith("apk") || url.endsWith("APK")){
				int index = url.lastIndexOf("/");
				name = url.substring(index + 1);
			} 
			File file = new File(StoragePaths.notifDownDir, name);
			// An existing file of the same name leads to the install prompt instead of a new
			// download.
			if (file.exists()) {
				showInstallDialog("文件已存在,是否点击安装", url, mimetype);
			} else {
				showDownloadDialog("是否下载:" + name + "到"+ StoragePaths.notifDownDir, url, mimetype);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a loading dialog still showing when the activity is destroyed.
		if (myLoadDialog != null && myLoadDialog.isShowing())
			myLoadDialog.cancel();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first moves through the WebView's own history, consuming the key, and leaves the
		// page only when there is none.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		// With no history and no type extra, opens WifiConnectActivity with the rebuilt list
		// before finishing; the key is still passed on to super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK && type == null) {
			    getWifiInfoParcelable();
				Intent intent = new Intent(context, WifiConnectActivity.class);
				if(wifiInfoList != null)
					intent.putParcelableArrayListExtra("ArrayList<WifiInfoParcelable>", wifiInfoList);
				startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	final class JavaScriptInterface {
		JavaScriptInterface() {
		}

		/**
		 * This is not called on the UI thread. Post a runnable to invoke
		 * select on the UI thread.
		 */
		final public void selectAction(final String act, final String aid) {
			if (act != null) {
				// The Handler is bound to the looper of the thread that creates it here.
				Handler mHandler = new Handler();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						select(act, aid);
					}
				});
			}
		}
	}

	/**
	 * Dispatches an action name with its value to another screen; unknown actions and a null
	 * action do nothing. The atlas, jokes and recharge names are matched after trimming, the
	 * detail and share names exactly.
	 */
	final void select(String action, String value) {
		if (action != null) {
			Intent intent = new Intent();
			if (action.equals(APPDETAIL)) {
				// App details open only when an aid value is present.
				if (value != null) {
					intent.setClass(context, AppDetails.class);
					intent.putExtra("aid", value);
					startActivity(intent);
				}
			} else if (action.equals(SHARE)) {
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Acme手机助手");
				// The share text embeds value as a link followed by the package name as a
				// PacketName query parameter.
				shareIntent.putExtra(
						Intent.EXTRA_TEXT,
						"[好友分享]\nAcme上网助手，WiFi免费送，金币免费领！\""
								+ value
								+ "?PacketName="+ this.getPackageName()+ "\"(请用浏览器打开下载安装)");
				shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(Intent.createChooser(shareIntent, "Acme上网助手分享"));
			} else if (action.trim().equals(ATLAS)) {
				intent.setClass(context, ViewPagerUtils.class);
				intent.putExtra("type", ATLAS);
				intent.putExtra("id", value);
				startActivity(intent);
			} else if (action.trim().equals(JOKES)) {
				intent.setClass(context, ViewPagerUtils.class);
				intent.putExtra("type", JOKES);
				intent.putExtra("id", value);
				startActivity(intent);
			}else if (action.trim().equals(RECHARGE)){
				intent.setClass(context, TelephoneRecharging.class);
				intent.putExtra("URL", value);
				startActivity(intent);
			}
		}
	}
	
	 /**
	  * Rebuilds wifiInfoList from the current scan results, marking networks that are also
	  * configured on the device; returns early, leaving the list untouched, when WiFi is off.
	  */
	 final void getWifiInfoParcelable(){	 
			WifiManager wifi = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
			if (!wifi.isWifiEnabled()) {
				return ;
			}
			List<WifiInfoSerializable> listWifiInfoSerializable = new ArrayList<WifiInfoSerializable>();
			List<ScanResult> results = wifi.getScanResults();
			DeviceNameDao deviceNameDao = DeviceNameDao.getInstance(this.getBaseContext());
			WifiInfoDatabase wifiInfoDatabase = WifiInfoDatabase.getInstance(this.getBaseContext());
			SharedPreferences infoPre=this.getBaseContext().getSharedPreferences("wifiinfo", Context.MODE_PRIVATE);
			listWifiInfoSerializable.clear();
			// A null result triggers a scan and one immediate retry; a second null becomes an
			// empty list so the build below still runs.
			if (results == null) {
				wifi.startScan();
				results = wifi.getScanResults();
				if (results == null)
					results = new ArrayList<ScanResult>();
			}
			listWifiInfoSerializable.addAll(ScanWifiService.buildScanResults(wifi, results, deviceNameDao, wifiInfoDatabase));
			List<WifiConfiguration> configs = wifi.getConfiguredNetworks();
			for (int i = 0; i < listWifiInfoSerializable.size(); i++) {
				WifiInfoSerializable temp = listWifiInfoSerializable.get(i);
				for (int k = 0; configs != null && k < configs.size(); k++) {
					// Configured SSIDs are stored in quotes, so quotes are removed before
					// comparing with scan entries.
					String SSID = configs.get(k).SSID.replace("\"", "");
					// Entries with tag 1 are skipped, and every other matched entry gets status
					// "f".
					if (temp.getSSID().equals(SSID) && temp.getTag() != 1) {
						String url = infoPre.getString(SSID, null);
						String PWD = infoPre.getString(SSID+"_wifiPwd", null);
						temp.setStatus("f");
						// Only when both a stored URL and a password exist under the SSID keys is
						// the network saved to the database with that password; otherwise the
						// placeholder "id:" is set as the password.
						if(url != null && PWD != null){
							WifiInfoDB wifiInfoDB = new WifiInfoDB();
							wifiInfoDB.setSSID(SSID);
							wifiInfoDB.setBSSID(temp.getBSSID());
							wifiInfoDB.setPWD(PWD);
							wifiInfoDB.setIsShare(temp.isShare()+"");
							wifiInfoDatabase.saveWifiInfo(wifiInfoDB);
							temp.setPwd(PWD);
						}else{
							temp.setPwd("id:");
						}
						listWifiInfoSerializable.set(i, temp);
					}
				}
			}
			List<Serializable> connectinglist = new ArrayList<Serializable>();
			if (listWifiInfoSerializable.size() > 0)
				connectinglist.addAll(ScanWifiService.groupByStatus(listWifiInfoSerializable));
			wifiInfoList = new ArrayList<WifiInfoParcelable>();
			wifiInfoList.addAll(ScanWifiService.toParcelables(connectinglist));
	 }
	OnClickListener btnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.wifi_warning_need_authentication:
				// Clicking the authentication warning hides it; other ids are ignored.
				v.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};
}
