/*
 * Runs the main Wi-Fi screen: a network list with a status header row, a Wi-Fi switch, a discovery
 * bar, and a lookup of the user's city and province. onCreate wires the views, binds the scan and
 * earn-gold services, and registers two receivers. Their handlers call back into the show* and on*
 * methods, which keep the header, list and bars in step with the connection. When an IP is first
 * obtained and the region codes are unknown, requestCityLocation either reverse-geocodes the last
 * known position or starts a location client. The reverse-geocode result maps place names to codes
 * through LandDivideDao, saves them and starts a single background shop fetch. Location, region
 * codes, the earn-gold service and several flags live in public static fields, so they outlive any
 * one instance.
 */
package org.obsaza.soft.wifi.connect;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.tencent.connect.dataprovider.AppUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.StartActivity;
import org.obsaza.soft.wifi.ShopFetchTask;
import org.obsaza.soft.wifi.WifiMenu;
import org.obsaza.soft.wifi.base.BaseActivity;
import org.obsaza.soft.wifi.bean.LandDivide;
import org.obsaza.soft.wifi.bean.LocBean;
import org.obsaza.soft.wifi.bean.WifiInfoParcelable;
import org.obsaza.soft.wifi.database.LandDivideDao;
import org.obsaza.soft.wifi.database.LocationDbHelper;
import org.obsaza.soft.wifi.push.PushService;
import org.obsaza.soft.wifi.util.ConfigPrefs;
import org.obsaza.soft.wifi.util.PrefsProvider;
import org.obsaza.soft.wifi.util.StatusBarHelper;
import org.obsaza.soft.wifi.util.UpdateChecker;
import org.obsaza.soft.wifi.view.MyListView;
import org.obsaza.soft.wifi.view.NetworkTypePopup;

public class WifiConnectActivity extends BaseActivity implements
		OnGetGeoCoderResultListener {
	WifiManager wifiManager;
	private ConnectivityManager connectivityManager;
	private WifiStateReceiver networkReceiver;
	private WifiStatusReceiver scanReceiver;
	/**
	 * Handed to the adapter at construction; later list changes go through
	 * wifiListAdapter.updateItems rather than through this field.
	 */
	private List<WifiInfoParcelable> wifiInfos = new ArrayList<WifiInfoParcelable>();

	WifiListAdapter wifiListAdapter;
	/**
	 * When non-null, requestCityLocation reverse-geocodes this point instead of starting a
	 * location client, and the reverse result stores its latitude and longitude in the saved
	 * LocBean.
	 */
	public static LatLng lastLocation;

	WifiListHeader headerView;

	private LinearLayout discoveryLayout;
	private ImageView discoveryImage;

	private LandDivideDao areaDao;

	private WifiMenu wifiMenuHelper;
	/**
	 * onResume hides the loading overlay only when this list is non-empty; getWifiList hands out
	 * this same reference.
	 */
	List<WifiInfoParcelable> wifiList = new ArrayList<WifiInfoParcelable>();

	/**
	 * Null until bound, and every use in this class checks for null first; onDestroy unbinds only
	 * when it is set.
	 */
	public static EarnGoldService earnGoldService;
	ScanWifiService scanService;

	LocationClient locationClient;
	boolean headerIdle = true;

	Context context;

	LinearLayout contentLayout;
	/** 点击取消按钮的布局 */
	private LinearLayout cancelLayout;
	private TextView wifiText;
	RelativeLayout loadingLayout;

	/**
	 * Together with network availability, gates whether showConnected reveals contentLayout.
	 */
	public static boolean guideEnabled = true;
	ConfigPrefs guidePrefs;

	/**
	 * One-shot flag: showing the warning or dismissing it with Back clears it, and nothing in this
	 * class sets it true again, so the warning appears at most once per instance.
	 */
	boolean noPwdWarningEnabled = true;
	boolean showContent = true;

	/** 引导层 */
	LinearLayout firstImgBg;
	private LinearLayout noPwdWarningLayout;
	/** 用于提示移动网络 */
	NetworkTypePopup mobileDataPopup;
	UpdateChecker networkUtil;

	/** 用来显示tag */
	LinearLayout tagLayout;
	TextView tagText;

	private View.OnClickListener mainClickListener = new ConnectClickListener(this);

	boolean locationPending = false;
	/** Connection state as last applied by ConnectionStateHandler. */
	static boolean wifiEnabled = false;
	boolean connected = false;
	boolean ipReported = false;
	boolean needRescan = false;

	private ServiceConnection scanConnection = new ScanServiceConnection(this);

	private ServiceConnection earnGoldConnection = new WifiServiceConnection(
			this);

	/** wifiList相关 */
	private MyListView wifiListView;
	private AbsListView.OnScrollListener scrollListener = new ListScrollListener(this);
	private CompoundButton.OnCheckedChangeListener wifiSwitchListener = new WifiSwitchListener(
			this);
	CheckBox wifiSwitch;
	/**
	 * Guards startGeoLookup so only one ShopFetchTask thread starts until setGeoRequested clears
	 * the flag.
	 */
	private boolean geoRequested = false;
	private View.OnClickListener toggleClickListener = new FragmentClickListener(
			this);
	private Handler scanHandler = new ScanHandler(this);
	private Handler netHandler = new ConnectionStateHandler(this);
	public static boolean wifiSwitchOn = false;
	/**
	 * An empty string means unknown; onIpObtained starts a lookup when either code is still empty.
	 */
	public static String cityCode = "";
	public static String provinceCode = "";
	GeoCoder geoCoder = null;
	GeoCoder reverseGeoCoder = null;
	ReverseGeoCodeOption geoCodeOption = null;
	ReverseGeoCodeOption reverseOption = null;
	boolean cityResolved = false;
	private WifiListHandler geoCallback = new WifiListHandler(this);
	/**
	 * Double-Back exit window in milliseconds. Because lastBackPress starts at 0, the first Back
	 * press always shows the toast. For example, presses at 10000 and then 11500 give a gap of
	 * 1500, which is under 2000, so the activity finishes; a press at 12500 instead would show the
	 * toast again.
	 */
	private long backPressInterval = 2000;
	private long lastBackPress = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This base context is used for the receivers, the adapter, the prefs and the header.
		context = getBaseContext();
		setContentView(R.layout.wifi_connect_fragment);
		// 获取WifiManager实例
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

		// wifi列表控件
		wifiListView = (MyListView) findViewById(R.id.wifi_lianjie_listView1);
		wifiListView.setVerticalFadingEdgeEnabled(false);

		// 用来显示TAG
		tagLayout = (LinearLayout) findViewById(R.id.wifi_tag_layout);
		tagText = (TextView) findViewById(R.id.wifi_tag_txt);

		contentLayout = (LinearLayout) findViewById(R.id.wififragment_lay);
		cancelLayout = (LinearLayout) findViewById(R.id.wififragment_cancle);
		wifiText = (TextView) findViewById(R.id.wififragment_wifi);
		loadingLayout = (RelativeLayout) findViewById(R.id.wififragment_loading_layout);
		cancelLayout.setOnClickListener(toggleClickListener);
		wifiText.setOnClickListener(toggleClickListener);

		// 添加wifi列表头
		headerView = new WifiListHeader(context, this);
		wifiListView.addHeaderView(headerView);
		wifiListAdapter = new WifiListAdapter(context, wifiInfos, wifiListView,
				headerView);
		wifiListView.setAdapter(wifiListAdapter);
		// Links the header back to the adapter, so each of the two refers to the other.
		headerView.setHost(wifiListAdapter);
		// listview后续设置
		wifiListView.setOnScrollListener(scrollListener);

		guidePrefs = new PrefsProvider(context).getConfigPrefs();
		firstImgBg = (LinearLayout) findViewById(R.id.first_img_bg);
		firstImgBg.setOnTouchListener(new ConsumeTouchListener(this));
		// Back in onKeyDown hides this guide and persists setShowGuide(false), so the guide stays
		// away on later launches.
		if (guidePrefs.shouldShowGuide()) {

			firstImgBg.setVisibility(View.VISIBLE);

			ImageView clickImg = (ImageView) findViewById(R.id.first_img_btn);
			clickImg.setOnClickListener(mainClickListener);
			ImageView closeImg = (ImageView) findViewById(R.id.first_img_close);
			closeImg.setOnClickListener(mainClickListener);
		} else {
			firstImgBg.setVisibility(View.GONE);
		}

		noPwdWarningLayout = (LinearLayout) findViewById(R.id.wifi_warning_no_pwd);
		noPwdWarningLayout.setVisibility(View.GONE);
		noPwdWarningLayout.setOnClickListener(mainClickListener);

		findViewById(R.id.wifilayout_myactivity_img).setOnClickListener(
				mainClickListener);
		findViewById(R.id.wifilayout_nearby_img).setOnClickListener(
				mainClickListener);

		wifiSwitch = (CheckBox) findViewById(R.id.wifi_checkBox1);
		// The switch is set from the real Wi-Fi state before its listener is attached, so this
		// initial setChecked fires no callback.
		wifiSwitch.setChecked(wifiManager.isWifiEnabled());
		wifiSwitchOn = wifiSwitch.isChecked();
		wifiSwitch.setOnCheckedChangeListener(wifiSwitchListener);
		discoveryLayout = (LinearLayout) findViewById(R.id.wifi_discovery_linearlayout);

		discoveryImage = (ImageView) findViewById(R.id.wifi_discovery_img);
		discoveryImage.setOnClickListener(mainClickListener);
		areaDao = new LandDivideDao(this);

		wifiMenuHelper = new WifiMenu(this);
		wifiMenuHelper.initMenu();

		// 在本类中声明变量，以接收周围WIFI信息
		scanReceiver = new WifiStatusReceiver(this, scanHandler);
		IntentFilter scanFilter = new IntentFilter();
		scanFilter.addAction("broadcase.scanwifi.service");
		context.registerReceiver(scanReceiver, scanFilter);
		Intent scanIntent = new Intent(context, ScanWifiService.class);
		bindService(scanIntent, scanConnection, Context.BIND_AUTO_CREATE);
		this.bindService(
				new Intent(this.getBaseContext(), EarnGoldService.class),
				earnGoldConnection, Context.BIND_AUTO_CREATE);

		// Routes Wi-Fi network-state, Wi-Fi on/off and connectivity broadcasts to netHandler.
		networkReceiver = new WifiStateReceiver(this, netHandler);
		IntentFilter wifiNetFitler = new IntentFilter();
		wifiNetFitler.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		wifiNetFitler.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		wifiNetFitler.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkReceiver, wifiNetFitler);
		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// 接收Intent传来的wifi列表
		Intent intent = getIntent();
		List<WifiInfoParcelable> wifiInfoParcelable = intent
				.getParcelableArrayListExtra("ArrayList<WifiInfoParcelable>");
		// A non-empty list from the launching intent fills the list before the first scan
		// completes.
		if (wifiInfoParcelable != null && wifiInfoParcelable.size() > 0) {
			wifiListAdapter.updateItems(wifiInfoParcelable);
		}

		networkUtil = new UpdateChecker(context);

		// Screen size is measured here only when StartActivity left it at -1 or 0; the status bar
		// height is fetched only on API 19 and above.
		if (StartActivity.screenHeight == -1 || StartActivity.screenHeight == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			StartActivity.screenHeight = dm.heightPixels;
			StartActivity.screenWidth = dm.widthPixels;
			if (Build.VERSION.SDK_INT >= 19) {
				StartActivity.statusBarHeight = StartActivity
						.getStatusBarHeight(this);
			}
		}
		LinearLayout statusBarLayout = (LinearLayout) findViewById(R.id.statusbar_layout);
		StatusBarHelper statusBarHelper = new StatusBarHelper();
		statusBarHelper.applyTopPadding(this, statusBarLayout,
				R.color.C_DB3412);

	}

	/**
	 * Synchronized; does nothing until ScanWifiService is bound.
	 */
	public synchronized final void rescan() {
		if (scanService != null)
			scanService.scanWifi();
	}

	public static void startEarnGold() {
		if (earnGoldService != null)
			earnGoldService.startTicker();
	}

	@Override
	public void onStart() {
		super.onStart();

		// The loading overlay is shown on every start, and onResume hides it again only when
		// wifiList already has items.
		loadingLayout.setVisibility(View.VISIBLE);
	}

	public final void showConnected(WifiInfo connectInfo, boolean isConnected) {
		if (headerView != null) {
			headerIdle = true;
			// contentLayout appears only when guideEnabled is set and the network is available;
			// the adapter and header learn of the connection either way.
			if (isConnected) {
				AppUtils.logInfo("Tavi", "isConnect status = " + isConnected, true);
				if (guideEnabled && networkUtil.isAvailable()) {
					if (contentLayout.getVisibility() == View.GONE) {
						contentLayout.setVisibility(View.VISIBLE);
					}
				}
				wifiListAdapter.onConnected();
				headerView.updateConnectionInfo(connectInfo);
				discoveryLayout.setVisibility(View.VISIBLE);
			} else {
				headerView.showStatus("未连接", "请连接免费WiFi");
			}
		}
	}

	public final void showConnecting(WifiInfo connectInfo) {
		if (headerView != null) {
			// An absent network is null info, a null or empty SSID, "0x" or "<unknown ssid>".
			// Otherwise quotes are stripped and the SSID is trimmed, so "\"Cafe \"" becomes Cafe.
			if (connectInfo == null || connectInfo.getSSID() == null
					|| connectInfo.getSSID().equals("")
					|| connectInfo.getSSID().equals("0x")
					|| connectInfo.getSSID().equals("<unknown ssid>")) {
				headerView.showStatus("未连接", "请连接免费WiFi");
			} else {
				String SSID = connectInfo.getSSID().toString().replace("\"", "");
				SSID = SSID.trim();
				headerView.showStatus(SSID, "正在获取Ip...");
			}
		}
	}

	public final void showDisconnected() {
		if (headerView != null) {
			headerIdle = true;
			headerView.reset();
			if (earnGoldService != null)
				earnGoldService.resetState();
			discoveryLayout.setVisibility(View.GONE);
			// Leaves the header text alone while the adapter reports CONNECTING, so an attempt in
			// progress keeps its own status line.
			if (!wifiListAdapter.getStatus().equals("CONNECTING")) {
				headerView.showStatus("未连接", "请连接免费WiFi");
			}
		}
	}

	public final void showDisconnecting(WifiInfo connectInfo) {
		if (headerView != null) {
			discoveryLayout.setVisibility(View.GONE);
			// Uses the same no-SSID test as showConnecting, but with the disconnecting text.
			if (connectInfo == null || connectInfo.getSSID() == null
					|| connectInfo.getSSID().equals("")
					|| connectInfo.getSSID().equals("0x")
					|| connectInfo.getSSID().equals("<unknown ssid>")) {
				headerView.showStatus("未连接", "请连接免费WiFi");
			} else {
				String SSID = connectInfo.getSSID().toString().replace("\"", "");
				SSID = SSID.trim();
				headerView.showStatus(SSID, "正在断开连接...");
			}
		}
	}

	public final void showEmptyList() {
		// Replaces the adapter contents with one item whose nonius and wifiInfo are both null.
		List<WifiInfoParcelable> items = new ArrayList<WifiInfoParcelable>();
		WifiInfoParcelable item = new WifiInfoParcelable();
		item.setNonius(null);
		item.setWifiInfo(null);
		items.add(item);
		if (wifiListAdapter != null && items.size() > 0) {
			wifiListAdapter.updateItems(items);
		}
	}

	public final void setRefreshText() {
		headerView.getRefreshText().setText("刷新一下");
	}

	final void dismissProgressBar() {
		headerView.hideLoading();
	}

	/** First IP of a connection: resolves the city and province when they are still unknown. */
	final void onIpObtained() {
		// ipReported is set before the region check, so it is recorded even when the codes are
		// already known.
		ipReported = true;
		if (cityCode.equals("") || provinceCode.equals("")) {
			requestCityLocation();
		}
	}

	final void onWifiClosed() {
		// Order matters: the header is reset first, then the list is emptied, then the refresh
		// prompt is restored.
		connected = false;
		showDisconnected();
		showEmptyList();
		setRefreshText();
	}

	/** After a share reply: rescan so the list and header show the shared network. */
	public final void onShareFinished() {
		rescan();
		setRefreshText();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (wifiList != null && wifiList.size() > 0) {
			loadingLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		if (locationClient != null) {
			locationClient.stop();
		}
		super.onDestroy();
		wifiListAdapter.onDisconnected();
		if (scanReceiver != null)
			unregisterReceiver(scanReceiver);
		if (networkReceiver != null)
			unregisterReceiver(networkReceiver);
		if (scanService != null)
			unbindService(scanConnection);
		if (earnGoldService != null)
			unbindService(earnGoldConnection);
		PushService.onAppDestroy(getApplicationContext());
		netHandler.removeCallbacksAndMessages(null);
	}

	public final void showNoPwdWarning() {
		// Shown only while the guide overlay is hidden and the warning has not yet been shown.
		if (noPwdWarningEnabled && firstImgBg.getVisibility() == View.GONE) {
			noPwdWarningLayout.setVisibility(View.VISIBLE);
			noPwdWarningEnabled = false;
		}
	}

	public final void showMobileDataPopup() {
		// Created lazily on the first call, and only while the guide is hidden; later calls reshow
		// it if it is not already showing. Both paths skip show while the activity is finishing.
		if (mobileDataPopup != null && !mobileDataPopup.isShowing()) {
			if (isFinishing())
				return;
			if (firstImgBg.getVisibility() == View.GONE) {
				mobileDataPopup.show();
			}
		} else if (mobileDataPopup == null) {
			if (firstImgBg.getVisibility() == View.GONE) {
				mobileDataPopup = new NetworkTypePopup(context,
						LinearLayout.inflate(context,
								R.layout.wifi_mobiledata_choose_popup, null));
				if (!isFinishing())
					mobileDataPopup.show();
				// The cancel and save listeners are attached only when the popup is created, so
				// each popup gets them once.
				mobileDataPopup.getCancelButton().setOnClickListener(
						new DismissClickListener(this));
				mobileDataPopup.getSaveButton().setOnClickListener(
						new OptionClickListener(this));
			}
		}
	}

	/** 未取得省市时，通过反向地理编码或定位获取 */
	private void requestCityLocation() {
		// Both coders report to this activity, but only reverseGeoCoder is sent a request below.
		AppUtils.logDebug("Orin", "未获取到省市，所以执行", true);
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
		reverseGeoCoder = GeoCoder.newInstance();
		geoCodeOption = new ReverseGeoCodeOption();
		reverseGeoCoder.setOnGetGeoCodeResultListener(this);
		// A known position is reverse-geocoded directly. Otherwise a client is started with GPS
		// on, bd09ll coordinates and a 1000 ms scan span, which keeps requesting fixes until
		// onDestroy stops it.
		if (lastLocation != null) {
			reverseOption = geoCodeOption.location(lastLocation);
			if (reverseOption != null) {
				reverseGeoCoder.reverseGeoCode(reverseOption);
			}
		} else {
			locationClient = new LocationClient(getBaseContext());
			locationClient.registerLocationListener(new BaiduLocationListener(this));
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			option.setCoorType("bd09ll");
			option.setScanSpan(1000);
			locationClient.setLocOption(option);
			locationClient.start();
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// Needs both a location and an address detail; an empty city or province name clears
		// cityResolved and returns without saving anything.
		ReverseGeoCodeResult.AddressComponent comp = result.getAddressDetail();
		if (result.getLocation() != null && comp != null) {
			cityResolved = true;
			String province = comp.province;
			String cityName = comp.city;
			if (cityName == null || cityName.equals("") || province == null
					|| province.equals("")) {
				cityResolved = false;
				return;
			}
			// Rows are matched on exact city name; if several match, the last one sets cityCode.
			// The province is looked up by the city's superior code and matched by equality or
			// containment either way, so "Guangdong Province" matches a row named "Guangdong".
			List<LandDivide> cities = this.areaDao.queryDivides("name=?",
					new String[] { cityName });
			for (LandDivide city : cities) {
				if (city.getName().equals(cityName)) {
					cityCode = city.getCode();
					List<LandDivide> provinces = this.areaDao.queryDivides(
							"code=?", new String[] { city.getSuperior() });
					for (LandDivide area : provinces) {
						if (area.getName().equals(province)
								|| area.getName().contains(province)
								|| province.contains(area.getName())) {
							provinceCode = area.getCode();
							break;
						}
					}
				}
			}
			// The codes are saved with the position before the shop fetch starts.
			LocBean bean = new LocBean(lastLocation.latitude,
					lastLocation.longitude, cityCode, provinceCode);
			LocationDbHelper.getInstance(this).saveLocation(bean);
			startGeoLookup();
		} else {
			AppUtils.logDebug("Orin", "Result中获取到的位置是null的", true);
		}
	}

	public final void startGeoLookup() {
		WifiListHandler syncHandler = this.geoCallback;
		// Sets the flag before starting the thread, so repeated results launch only one fetch.
		if (!geoRequested) {
			geoRequested = true;
			Thread thread = new Thread(
					new ShopFetchTask(context, syncHandler));
			thread.start();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds one item so the menu key reaches onMenuOpened, where wifiMenuHelper toggles its own
		// menu.
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);

	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		return wifiMenuHelper.toggleMenu();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back is handled in order: close the guide, then close the no-password warning, then
		// close the menu, and only then the double-press exit. Other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (firstImgBg.getVisibility() != View.GONE) {
				firstImgBg.setVisibility(View.GONE);
				guidePrefs.setShowGuide(false);
			} else if (noPwdWarningLayout.getVisibility() != View.GONE) {
				noPwdWarningLayout.setVisibility(View.GONE);
				noPwdWarningEnabled = false;
			} else if (!wifiMenuHelper.dismissMenu()) {
				long currentTime = System.currentTimeMillis();
				if (currentTime - lastBackPress >= backPressInterval) {
					Toast.makeText(getBaseContext(), R.string.app_exit,
							Toast.LENGTH_SHORT).show();
					lastBackPress = currentTime;
				} else {
					this.finish();
					System.exit(0);
				}
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	boolean toggleMobileData(boolean enabled) {
		// Reads the current state through a reflected getter and calls the reflected setter only
		// when that state differs from the request. For example, enabled=true with state=false
		// makes the call. The method returns the state from before the call, and reflection errors
		// are only logged.
		boolean state = invokeBooleanGetter("getMobileDataEnabled");
		if (state == !enabled) {
			Class cmClass = connectivityManager.getClass();
			Class[] argClasses = new Class[1];
			argClasses[0] = boolean.class;

			// 反射ConnectivityManager中hide的方法setMobileDataEnabled，可以开启和关闭GPRS
			try {
				Method method = cmClass.getMethod("setMobileDataEnabled",
						argClasses);
				method.invoke(connectivityManager, enabled);
			} catch (Exception e) {
				Log.i("demoapp", e.toString());
				e.printStackTrace();
			}
		}
		return state;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	boolean invokeBooleanGetter(String methodName) {
		Method method = null;
		boolean state = false;
		if (connectivityManager != null) {
			Class cmClass = connectivityManager.getClass();
			try {
				method = cmClass.getMethod(methodName, null);
				state = (Boolean) method.invoke(connectivityManager, null);
			} catch (Exception e) {
				Log.i("demoapp", e.toString());
				e.printStackTrace();
			}
		}
		return state;
	}

	public final List<WifiInfoParcelable> getWifiList() {
		return wifiList;
	}

	public final void setGeoRequested(boolean geoRequested) {
		// Clears geoRequested, so the next startGeoLookup starts another ShopFetchTask.
		this.geoRequested = false;
	}

	public final LinearLayout getFirstImgBg() {
		return firstImgBg;
	}

	public final LinearLayout getNoPwdWarningLayout() {
		return noPwdWarningLayout;
	}
}
