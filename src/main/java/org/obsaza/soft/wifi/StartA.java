package org.obsaza.soft.wifi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.TrafficStats;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.YiDont.soft.wifi.R;
import org.app.common.util.CommonUtils;
import org.obsaza.soft.wifi.db.LocationProvider;
import org.obsaza.soft.wifi.base.BaseActivity;
import org.obsaza.soft.wifi.bean.LocBean;
import org.obsaza.soft.wifi.util.AppConfig;
import org.obsaza.soft.wifi.util.AppInitializer;
import org.obsaza.soft.wifi.util.CityUpdater;
import org.obsaza.soft.wifi.util.EventLogger;
import org.obsaza.soft.wifi.util.LoginPrefs;
import org.obsaza.soft.wifi.util.StoragePaths;
import org.obsaza.soft.wifi.util.ToastUtil;
import org.obsaza.soft.wifi.view.IntroductionView;

/**
 * Splash screen. It shows an ad image or the default image, or the introduction on first run,
 * copies the city database, then navigates onward.
 */
public class StartA extends BaseActivity implements BDLocationListener {
	// 判断是否定位到城市
	private boolean hasCity = false;
	// 判断是否登陆
	private boolean loggedIn = false;
	private LoginPrefs loginPrefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 相关初始化
		AppInitializer.init(this);
		loginPrefs = new LoginPrefs(this, "login");
		// 初始化APP相关参数
		String[] result = AppInitializer.getAppParams();
		AppConfig.appParamFirst = result[0];
		AppConfig.appParamSecond = result[1];
		// 隐藏任务栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 加载欢迎界面
		if (!loginPrefs.shouldShowIntroduction()) {
			// Falls back to R.drawable.begin when the SD card is unavailable, wifi_ad.png is
			// absent, or decodeFile returns null.
			if (CommonUtils.isSdCardAvailable()) {
				Bitmap bitmap = null;
				String bitmapPath = StoragePaths.basePath + "wifi_ad.png";
				Boolean bitmapExists = false;
				if (CommonUtils.isSdCardAvailable()) {
					File sFile = new File(bitmapPath);
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = 1;
					if (sFile.exists()) {
						bitmapExists = true;
						bitmap = BitmapFactory.decodeFile(bitmapPath, options);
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
			IntroductionView introductionView = new IntroductionView(this);
			introductionView.setHandler(handler);
			setContentView(introductionView);
		}
		// The copy runs on both paths. Its result is only logged.
		if (copyLandDivideDb()) {
			Log.i("Sam", "城市数据库写入成功");
		} else {
			Log.i("Sam", "城市数据库写入失败");
		}
		// 赋予全局城市信息
		LocBean locBean = LocationProvider.getInstance(this).getLocBean();
		// hasCity decides whether the location callback navigates straight away.
		if (locBean != null) {
			hasCity = true;
			WifiActivity.latLng = new LatLng(locBean.getLat(),
					locBean.getLon());
			WifiActivity.city = locBean.getCity();
			WifiActivity.province = locBean.getPro();
		}
		new CityUpdater(getBaseContext());
		// 如果未登陆，则进行启动判断,如果已登陆则交给百度定位后在进行跳转
		if (!loggedIn) {
			navigateNext();
		}
	}

	private Handler handler = new SplashHandler(this);

	/**
	 * 将 landdivide.db 写入到手机数据库中
	 * 
	 * @return true 表示写入成功，false 表示写入失败
	 */
	private boolean copyLandDivideDb() {
		File landdivideDb = new File(getFilesDir(), "landdivide.db");
		// An existing file is never overwritten, and true is returned.
		if (!landdivideDb.exists()) {
			try {
				InputStream is = getResources()
						.openRawResource(R.raw.landdivide);
				FileOutputStream fos = openFileOutput("landdivide.db",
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
		WifiActivity.latLng = ll;
		LocationClient locationClient = null;
		locationClient.stop();
		if (hasCity && (!loginPrefs.getAccount().equals(""))) {
			navigateNext();
		} else {
			if (!loggedIn) {
				// Total bytes received, in whole MiB by integer division. For example 3,500,000
				// bytes gives 3, and anything under 1 MiB gives 0, which leads to navigateNext.
				long traffic = TrafficStats.getTotalRxBytes() / 1024 / 1024;
				if (CommonUtils.isNetworkAvailable(getBaseContext()) && traffic > 0) {
					EventLogger.logEvent("开启wifi之旅");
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
		WifiManager localWifiManager = (WifiManager) getSystemService("wifi");
		Intent localIntent = new Intent();
		if (localWifiManager.isWifiEnabled())
			new Handler().postDelayed(new WifiEnabledNavigator(this, localIntent),
					2000L);
		else
			new Handler().postDelayed(new WifiDisabledNavigator(this, localIntent),
					2000L);
	}

	@Override
	public void onReceivePoi(BDLocation location) {
	}
}
