/*
 * Runs the app's startup. It sets up shared config and screen metrics, shows a splash image or the
 * introduction pages, copies the bundled databases, restores the last saved location, registers
 * the device and starts a one-shot location request. Navigation then happens one of three ways:
 * straight from onCreate, from onReceiveLocation once a fix arrives, or, on the introduction path,
 * through the handler given to the introduction view. navigateNext posts a StartDelayTask after
 * 2000 ms, and openNextActivity picks the main or Wi-Fi-off screen and finishes this one.
 */
package org.obsaza.soft.wifi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.TrafficStats;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.YiDont.soft.wifi.R;
import org.app.common.util.CommonUtils;
import org.obsaza.soft.wifi.database.LocationDbHelper;
import org.obsaza.soft.wifi.base.BaseActivity;
import org.obsaza.soft.wifi.bean.LocBean;
import org.obsaza.soft.wifi.connect.WifiConnectActivity;
import org.obsaza.soft.wifi.push.PushService;
import org.obsaza.soft.wifi.util.AppConfig;
import org.obsaza.soft.wifi.util.AppInitializer;
import org.obsaza.soft.wifi.util.CityUpdater;
import org.obsaza.soft.wifi.util.ConfigPrefs;
import org.obsaza.soft.wifi.util.EventLogger;
import org.obsaza.soft.wifi.util.LoginPrefs;
import org.obsaza.soft.wifi.util.PrefsProvider;
import org.obsaza.soft.wifi.util.StoragePaths;
import org.obsaza.soft.wifi.util.ToastUtil;
import org.obsaza.soft.wifi.view.NavigationPageView;

/**
 * Splash screen. It shows an ad image or the default image, or the introduction on first run,
 * copies the city database, then navigates onward.
 */
public class StartActivity extends BaseActivity implements BDLocationListener {
	// 判断是否定位到城市
	private boolean hasCity = false;
	// 判断是否登陆
	private boolean loggedIn = false;
	private LoginPrefs loginPrefs;
	/**
	 * Public statics that stay 0 until onCreate has read the default display.
	 */
	public static int screenWidth, screenHeight, statusBarHeight;
	ConfigPrefs configStore;
	private LocationClient locationClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 相关初始化
		AppInitializer.init(this);
		loginPrefs = new LoginPrefs(this, "login");
		configStore = new PrefsProvider(this).getConfigPrefs();
		// 初始化APP相关参数
		String[] result = AppInitializer.getAppParams();
		AppConfig.appParamFirst = result[0];
		AppConfig.appParamSecond = result[1];
		// 隐藏任务栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// 0 when the platform has no status_bar_height resource.
		statusBarHeight = getStatusBarHeight(this);
		// 加载欢迎界面
		if (!loginPrefs.shouldShowIntroduction()) {
			// Falls back to R.drawable.begin when the SD card is unavailable, wifi_ad.png is
			// absent, or decodeFile returns null.
			if (CommonUtils.isSdCardAvailable()) {
				Bitmap bitmap = null;
				String bitmapPath = StoragePaths.basePath + "wifi_ad.png";
				Boolean bitmapExists = false;
				// Repeats the outer check. inSampleSize 1 decodes the ad at full size.
				if (CommonUtils.isSdCardAvailable()) {
					File sFile = new File(bitmapPath);
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = 1;
					if (sFile.exists()) {
						bitmapExists = true;
						bitmap = BitmapFactory.decodeFile(bitmapPath, options);
						// A file that exists but cannot be decoded falls back like a missing one.
						if (bitmap == null) {
							bitmapExists = false;
						}
					} else {
						bitmapExists = false;
					}
				}
				if (bitmapExists) {
					ImageView iv = new ImageView(this);
					iv.setImageBitmap(bitmap);
					// FIT_XY stretches the image to the view without keeping its aspect ratio.
					iv.setScaleType(ImageView.ScaleType.FIT_XY);
					setContentView(iv);
				} else {
					ImageView iv = new ImageView(this);
					iv.setImageResource(R.drawable.begin);
					iv.setScaleType(ImageView.ScaleType.FIT_XY);
					setContentView(iv);
				}
			} else {
				ImageView iv = new ImageView(this);
				iv.setImageResource(R.drawable.begin);
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				setContentView(iv);
			}
		//若进入登陆界面
		} else {
			// The introduction path deletes the "wifiInfo" database and sets loggedIn. That flag
			// skips navigateNext below, leaving navigation to the handler or the location
			// callback.
			deleteDatabase("wifiInfo");
			loggedIn = true;
			NavigationPageView introductionView = new NavigationPageView(this);
			introductionView.setHandler(handler);
			setContentView(introductionView);
		}
		// The copy runs on both paths. Its result is only logged.
		if (copyRawDb(R.raw.landdivide, "landdivide.db") & copyRawDb(R.raw.device, "device.db")) {
			// Reached only when both copies report success. The single & has already run both
			// calls, so device.db is attempted even when landdivide.db fails.
			Log.i("Sam", "城市数据库写入成功");
		} else {
			Log.i("Sam", "城市数据库写入失败");
		}
		// 赋予全局城市信息
		LocBean locBean = LocationDbHelper.getInstance(this).loadLocation();
		// hasCity decides whether the location callback navigates straight away.
		if (locBean != null) {
			hasCity = true;
			// These statics on WifiConnectActivity are overwritten with the live fix in
			// onReceiveLocation.
			WifiConnectActivity.lastLocation = new LatLng(locBean.getLat(),
					locBean.getLon());
			WifiConnectActivity.cityCode = locBean.getCity();
			WifiConnectActivity.provinceCode = locBean.getPro();
		}
		new CityUpdater(getBaseContext());
		// 注册设备并开始定位
		new WifiRegister(getApplicationContext()).register(1);
		locationClient = new LocationClient(getApplicationContext());
		locationClient.registerLocationListener(new LocationListener(this));
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// bd09ll is the Baidu coordinate type, matching the map LatLng values built from the fix.
		option.setCoorType("bd09ll");
		locationClient.setLocOption(option);
		// start returns at once. The fix arrives later in onReceiveLocation, which stops the
		// client.
		locationClient.start();
		// 如果未登陆，则进行启动判断,如果已登陆则交给百度定位后在进行跳转
		if (!loggedIn) {
			navigateNext();
		}
	}

	/**
	 * Field initialisers run before onCreate, so handler is already set when the introduction view
	 * receives it.
	 */
	private Handler handler = new StartHandler(this);

	/**
	 * 将 landdivide.db（及 device.db）写入到手机数据库中
	 * 
	 * @return true 表示写入成功，false 表示写入失败
	 */
	private boolean copyRawDb(int rawId, String name) {
		// The variable name aside, this checks whichever name is passed, inside getFilesDir().
		File landdivideDb = new File(getFilesDir(), name);
		// An existing file is never overwritten, and true is returned.
		if (!landdivideDb.exists()) {
			try {
				InputStream is = getResources()
						.openRawResource(rawId);
				// openFileOutput writes into the same getFilesDir() directory checked above,
				// opened world-readable.
				FileOutputStream fos = openFileOutput(name,
						MODE_WORLD_READABLE);
				// The copy uses a 1 MiB buffer and stops when read returns -1 at end of stream.
				byte[] buffer = new byte[1048576];
				int count = 0;
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
		return true;
	}

	// 定位相关
	@Override
	public void onReceiveLocation(BDLocation location) {
		LatLng ll = new LatLng(location.getLatitude(),
				location.getLongitude());
		Log.i("Sam", ll.latitude + "==" + ll.longitude);
		WifiConnectActivity.lastLocation = ll;
		// The client stops on the first fix, so later updates do not call this method again.
		locationClient.stop();
		// Navigates directly only when a saved city exists and an account is stored. Otherwise, on
		// the non-introduction path, network and traffic decide what happens.
		if (hasCity && (!loginPrefs.getAccount().equals(""))) {
			navigateNext();
		} else {
			if (!loggedIn) {
				// Total bytes received, in whole MiB by integer division. For example 3,500,000
				// bytes gives 3, and anything under 1 MiB gives 0, which leads to navigateNext.
				long traffic = TrafficStats.getTotalRxBytes() / 1024 / 1024;
				if (CommonUtils.isNetworkAvailable(getBaseContext()) && traffic > 0) {
					EventLogger.logEvent("开启wifi之旅");
					// With a network and some traffic, a second CityUpdater runs and a loading
					// toast shows instead of navigating from here.
					new CityUpdater(getBaseContext());
					ToastUtil.showLoading(getBaseContext(), "正在请求数据", true);
				} else {
					navigateNext();
				}
			}
		}
	}

	/**
	 * Waits 2000 ms, then opens the target chosen by whether Wi-Fi is enabled when this is called.
	 */
	final void navigateNext() {
		// Both branches post the same StartDelayTask after 2000 ms on a Handler bound to the
		// calling thread's looper. openNextActivity checks Wi-Fi again at the moment it runs.
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		if (wifiManager.isWifiEnabled())
			new Handler().postDelayed(new StartDelayTask(this),
					2000L);
		else
			new Handler().postDelayed(new StartDelayTask(this),
					2000L);
	}

	/**
	 * Opens the main screen when Wi-Fi is on, else the Wi-Fi-off screen, and closes this one.
	 */
	final void openNextActivity() {
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		Class<?> next = wifiManager.isWifiEnabled() ? WifiConnectActivity.class : UnUnited.class;
		startActivity(new Intent(this, next));
		// Finishing removes the splash from the back stack, so Back does not return to it.
		finish();
	}

	public static int getStatusBarHeight(Activity activity) {
		// getIdentifier returns 0 when the resource does not exist, which leads to a height of 0.
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
	}

	/**
	 * Keeps the push topic ("yidont/<uid>") that the push client subscribes to.
	 */
	public static void registerPush(String topic, Context context) {
		PushService.subscribe(context, topic);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the client in case no fix arrived before the screen closed.
		locationClient.stop();
	}

	@Override
	public void onReceivePoi(BDLocation location) {
	}
}
