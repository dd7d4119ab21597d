/*
 * onCreate registers one receiver for Wi-Fi state, network state and connectivity changes, then
 * enableWifi turns the radio on and starts a SimCheckTimer with 15000 ms and 800 ms. scanWifi
 * returns early until the radio is on and the scan yields usable rows. On success it stores the
 * grouped rows, stops the timer and posts LaunchConnectTask. The popup offers mobile data, which
 * is switched by reflection on ConnectivityManager, or another enableWifi attempt.
 */
package org.obsaza.soft.wifi;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.base.BaseActivity;
import org.obsaza.soft.wifi.bean.WifiInfoParcelable;
import org.obsaza.soft.wifi.bean.WifiInfoSerializable;
import org.obsaza.soft.wifi.connect.ScanWifiService;
import org.obsaza.soft.wifi.connect.WifiStateReceiver;
import org.obsaza.soft.wifi.database.DeviceNameDao;
import org.obsaza.soft.wifi.database.WifiInfoDatabase;
import org.obsaza.soft.wifi.util.StatusBarHelper;
import org.obsaza.soft.wifi.view.OpenWifiLayout;

/**
 * 无网络界面：开启WiFi并扫描，扫描到WiFi后进入WiFi连接界面，15秒内失败则显示重试并提示使用数据流量
 */
public class UnUnited extends BaseActivity {
	boolean wifiOpenFailed = false;
	long lastScanTime = 0;
	long scanInterval = 2000;
	ArrayList<WifiInfoParcelable> wifiInfoList;
	PopupWindow popupWindow;
	Context context;
	OpenWifiLayout mainView;
	private WifiManager wifiManager;
	private ConnectivityManager connectivityManager;
	private WifiStateReceiver wifiReceiver;
	private SimCheckTimer simCheckTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		mainView = new OpenWifiLayout(this);
		setContentView(mainView);
		new StatusBarHelper().applyTopPadding(this, mainView.getStatusBarLayout(), R.color.C_DB3412);
		mainView.getNoWifiLayout().setOnClickListener(new RetryClickListener(this));
		wifiReceiver = new WifiStateReceiver(this, new ConnectStateHandler(this));
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// The receiver is registered before enableWifi, so the broadcasts caused by turning the
		// radio on can reach it. onDestroy unregisters this same instance.
		registerReceiver(wifiReceiver, filter);
		enableWifi();
	}

	/**
	 * 开启WiFi，显示扫描动画，15秒内每0.8秒扫描一次
	 */
	final void enableWifi() {
		mainView.getNoWifiLayout().setVisibility(View.GONE);
		mainView.hideCenterImgTop();
		wifiManager.setWifiEnabled(true);
		// A timer left from an earlier attempt is cancelled before a new one replaces it, so
		// retries do not stack countdowns.
		if (simCheckTimer != null) {
			simCheckTimer.cancel();
		}
		simCheckTimer = new SimCheckTimer(this, 15000, 800);
		simCheckTimer.start();
	}

	/**
	 * 扫描到WiFi时带着列表进入WiFi连接界面
	 */
	final void scanWifi() {
		if (!wifiManager.isWifiEnabled()) {
			return;
		}
		// startScan only requests a scan. getScanResults returns the latest completed results,
		// which may be older than this request.
		wifiManager.startScan();
		List<ScanResult> results = wifiManager.getScanResults();
		if (results == null || results.size() == 0) {
			return;
		}
		List<WifiInfoSerializable> list = ScanWifiService.buildScanResults(wifiManager, results,
				DeviceNameDao.getInstance(this), WifiInfoDatabase.getInstance(this));
		if (list.size() == 0) {
			return;
		}
		// The rows are grouped by status and stored on the activity before LaunchConnectTask is
		// posted. The timer is cancelled first so it stops calling back into this screen.
		wifiInfoList = ScanWifiService.toParcelables(ScanWifiService.groupByStatus(list));
		simCheckTimer.cancel();
		mainView.post(new LaunchConnectTask(this));
	}

	/**
	 * 提示使用数据流量上网
	 */
	final void showPopup() {
		// A finishing activity gets no popup, because its window may already be going away.
		if (isFinishing()) {
			return;
		}
		LinearLayout panel = new LinearLayout(this);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundColor(Color.WHITE);
		panel.setPadding(30, 30, 30, 30);
		panel.setOnClickListener(new NoOpClickListener(this));
		TextView message = new TextView(this);
		message.setText("WiFi开启失败，是否使用数据流量上网？");
		message.setTextColor(Color.BLACK);
		panel.addView(message);
		Button mobileButton = new Button(this);
		mobileButton.setText("使用数据流量");
		mobileButton.setOnClickListener(new MobileDataClickListener(this));
		panel.addView(mobileButton);
		Button restartButton = new Button(this);
		restartButton.setText("重新开启WiFi");
		restartButton.setOnClickListener(new RestartClickListener(this));
		panel.addView(restartButton);
		popupWindow = new PopupWindow(panel, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.showAtLocation(mainView, Gravity.CENTER, 0, 0);
	}

	/**
	 * 反射ConnectivityManager中hide的方法setMobileDataEnabled，开启或关闭数据流量
	 */
	final void setMobileDataEnabled(boolean enabled) {
		try {
			// The method is looked up by name on the runtime class. If it is missing or the call
			// is refused, the exception is only logged, so the caller gets no sign that mobile
			// data did not change.
			Method method = connectivityManager.getClass().getMethod("setMobileDataEnabled", boolean.class);
			method.invoke(connectivityManager, enabled);
		} catch (Exception e) {
			Log.i("UnUnited", e.toString());
		}
	}

	/**
	 * Calls a no-argument ConnectivityManager method by name and unboxes its result. Any failure,
	 * including a null or non-Boolean result, is logged and returns false, so false cannot be told
	 * apart from an error.
	 */
	final boolean invokeBooleanMethod(String methodName) {
		try {
			Method method = connectivityManager.getClass().getMethod(methodName);
			return (Boolean) method.invoke(connectivityManager);
		} catch (Exception e) {
			Log.i("UnUnited", e.toString());
			return false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// simCheckTimer is always non-null here, because onCreate calls enableWifi, which creates
		// it.
		simCheckTimer.cancel();
		unregisterReceiver(wifiReceiver);
	}
}
