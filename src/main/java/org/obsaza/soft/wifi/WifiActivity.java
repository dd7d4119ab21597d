/*
 * Hosts three tab fragments (connection list, nearby and "my") in one container and switches
 * between them by showing and hiding, never by replacing. It also wires the Wi-Fi switch, the
 * custom menu and a receiver that turns connectivity and Wi-Fi broadcasts into messages for its
 * handler, and binds the scan service. A reverse geocode of currentLocation resolves city and
 * province codes through the land-divide table, stores them in static fields and saves them as a
 * LocBean. It then starts an update check on the connect fragment. onDestroy releases the
 * receiver, the geocoder, the service binding and any pending handler messages.
 */
package org.obsaza.soft.wifi;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.ArrayList;
import java.util.List;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.base.BaseFragmentActivity;
import org.obsaza.soft.wifi.bean.LandDivide;
import org.obsaza.soft.wifi.bean.LocBean;
import org.obsaza.soft.wifi.connect.WifiStateReceiver;
import org.obsaza.soft.wifi.database.LandDivideDao;
import org.obsaza.soft.wifi.database.LocationDbHelper;
import org.obsaza.soft.wifi.my.WifiMyFragment;

public class WifiActivity extends BaseFragmentActivity implements OnGetGeoCoderResultListener {
	WifiManager wifiManager;
	/**
	 * Static defaults that stay in force until a reverse-geocode result finds a matching city row;
	 * they are saved as they stand if no row matches.
	 */
	public static String cityCode = "442000";
	public static String provinceCode = "440000";

	private FragmentManager fragmentManager;
	WifiFujinFragment fujinFragment = new WifiFujinFragment();
	WifiConnectFragment connectFragment = new WifiConnectFragment();
	WifiMyFragment myFragment = new WifiMyFragment();

	private ImageView wifiTabIcon, mapTabIcon, meTabIcon;
	private LinearLayout wifiTab, mapTab, meTab;
	private TextView wifiTabText, mapTabText, meTabText;
	private List<TextView> tabTexts;
	CheckBox wifiSwitch;

	ScanWifiService scanService;
	private ServiceConnection serviceConnection = new ScanServiceConnection(this);
	private Handler handler = new WifiStateHandler(this);

	private WifiStateReceiver wifiStateReceiver;

	public static LatLng currentLocation;
	GeoCoder geoCoder = null; //地址解析
	/**
	 * Only this geocoder sends requests and only this one is destroyed in onDestroy.
	 */
	GeoCoder reverseGeoCoder = null;
	ReverseGeoCodeOption geoCodeOption = null;
	ReverseGeoCodeOption reverseGeoCodeOption = null;
	/**
	 * True only while the last usable result carried both a non-empty city and a non-empty
	 * province.
	 */
	boolean addressResolved = false;

	private LandDivideDao cityDao;
	private boolean wifiEnabled;

	public final WifiFujinFragment getFujinFragment() {
		return this.fujinFragment;
	}

	public final WifiConnectFragment getConnectFragment() {
		return this.connectFragment;
	}

	public final WifiMyFragment getMyFragment() {
		return this.myFragment;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifilayout);

		this.wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		this.fragmentManager = getSupportFragmentManager();
		this.tabTexts = new ArrayList<TextView>();
		this.wifiTabIcon = ((ImageView) findViewById(R.id.wifi_layout1_img));
		this.mapTabIcon = ((ImageView) findViewById(R.id.wifi_layout2_img));
		this.meTabIcon = ((ImageView) findViewById(R.id.wifi_layout3_img));
		this.wifiTabText = ((TextView) findViewById(R.id.wifi_layout1_txt));
		this.mapTabText = ((TextView) findViewById(R.id.wifi_layout2_txt));
		this.meTabText = ((TextView) findViewById(R.id.wifi_layout3_txt));
		this.wifiTab = ((LinearLayout) findViewById(R.id.wifi_layout1));
		this.mapTab = ((LinearLayout) findViewById(R.id.wifi_layout2));
		this.meTab = ((LinearLayout) findViewById(R.id.wifi_layout3));
		this.tabTexts.add(this.wifiTabText);
		this.tabTexts.add(this.mapTabText);
		this.tabTexts.add(this.meTabText);
		this.wifiTab.setOnClickListener(new TabClickListener(this, 0));
		this.mapTab.setOnClickListener(new TabClickListener(this, 1));
		this.meTab.setOnClickListener(new TabClickListener(this, 2));
		this.wifiSwitch = ((CheckBox) findViewById(R.id.wifi_checkBox1));
		this.wifiSwitch.setOnCheckedChangeListener(new WifiSwitchListener(this));
		// The listener is attached before setChecked, so on an enabled radio setChecked(true)
		// changes the box from unchecked and fires WifiSwitchListener once.
		this.wifiEnabled = this.wifiManager.isWifiEnabled();
		this.wifiSwitch.setChecked(this.wifiEnabled);

		this.menuController = new WifiMenu(this);
		this.menuController.initMenu();

		Bundle stateBundle = new Bundle();
		stateBundle.putBoolean("wifistate", this.wifiEnabled);

		// All three fragments are added to one container once, under tags; later tab changes only
		// toggle visibility, so each fragment keeps its views and state. selectTab(0) then repeats
		// the show/hide and also styles the first tab.
		FragmentTransaction transaction = this.fragmentManager.beginTransaction();
		transaction.add(R.id.wifi_fragmentParentlayout, this.connectFragment, "wifi");
		transaction.add(R.id.wifi_fragmentParentlayout, this.fujinFragment, "fujin");
		transaction.add(R.id.wifi_fragmentParentlayout, this.myFragment, "my");
		transaction.show(this.connectFragment);
		transaction.hide(this.fujinFragment);
		transaction.hide(this.myFragment);
		transaction.commit();
		selectTab(0);

		// The receiver gets the handler so broadcasts are handled as handler messages; it stays
		// registered until onDestroy.
		this.wifiStateReceiver = new WifiStateReceiver(this, this.handler);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		registerReceiver(this.wifiStateReceiver, intentFilter);

		this.cityDao = new LandDivideDao(this);
		// scanService stays null until ScanServiceConnection sets it, which is why rescan and
		// onDestroy test it.
		bindService(new Intent(this, ScanWifiService.class), this.serviceConnection, BIND_AUTO_CREATE);
	}

	public final boolean isWifiConnected() {
		WifiInfo wifiInfo = this.wifiManager.getConnectionInfo();
		// An SSID of null, "", "0x" or "<unknown ssid>" counts as not connected, even when a
		// WifiInfo is returned.
		return (wifiInfo != null) && (wifiInfo.getSSID() != null) && (!wifiInfo.getSSID().equals(""))
				&& (!wifiInfo.getSSID().equals("0x")) && (!wifiInfo.getSSID().equals("<unknown ssid>"));
	}

	/**
	 * Does nothing until the scan service is bound.
	 */
	public final synchronized void rescan() {
		if (this.scanService != null)
			this.scanService.startScan();
	}

	// Formats an int address as dotted text, highest byte first
	static String formatIpAddress(WifiActivity activity, int ip) {
		return new StringBuilder(String.valueOf(ip >>> 24)).append(".").append(ip >> 16 & 0xff).append(".")
				.append(ip >> 8 & 0xff).append(".").append(ip & 0xff).toString();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(this.wifiStateReceiver);
		if (this.reverseGeoCoder != null)
			this.reverseGeoCoder.destroy();
		// Unbinds only once the connection has delivered the service.
		if (this.scanService != null)
			unbindService(this.serviceConnection);
		// Passing null drops every pending message and callback, so none runs against the
		// destroyed activity.
		this.handler.removeCallbacksAndMessages(null);
	}

	final void selectTab(int index) {
		// All tabs are first reset to the grey text and "01" icon, then only the chosen one gets
		// this colour and its "02" icon. The switch shows only on tab 0. Any other index leaves
		// every tab grey and commits an empty transaction.
		int color = getResources().getColor(R.color.wifi_defalut_rgb);
		int visibility;
		if (index == 0)
			visibility = View.VISIBLE;
		else
			visibility = View.GONE;
		this.wifiSwitch.setVisibility(visibility);

		this.wifiTabIcon.setImageResource(R.drawable.wifi_index_wifi01);
		this.wifiTabText.setTextColor(Color.parseColor("#9fa0b2"));
		this.mapTabIcon.setImageResource(R.drawable.wifi_index_map01);
		this.mapTabText.setTextColor(Color.parseColor("#9fa0b2"));
		this.meTabIcon.setImageResource(R.drawable.wifi_index_me01);
		this.meTabText.setTextColor(Color.parseColor("#9fa0b2"));
		FragmentTransaction transaction = this.fragmentManager.beginTransaction();
		switch (index) {
		case 0:
			this.wifiTabIcon.setImageResource(R.drawable.wifi_index_wifi02);
			this.wifiTabText.setTextColor(color);
			transaction.show(this.connectFragment);
			transaction.hide(this.fujinFragment);
			transaction.hide(this.myFragment);
			break;
		case 1:
			this.mapTabIcon.setImageResource(R.drawable.wifi_index_map02);
			this.mapTabText.setTextColor(color);
			transaction.show(this.fujinFragment);
			transaction.hide(this.connectFragment);
			transaction.hide(this.myFragment);
			break;
		case 2:
			this.meTabIcon.setImageResource(R.drawable.wifi_index_me02);
			this.meTabText.setTextColor(color);
			transaction.show(this.myFragment);
			transaction.hide(this.connectFragment);
			transaction.hide(this.fujinFragment);
			break;
		default:
			break;
		}
		transaction.commit();
	}

	/**
	 * Creates fresh geocoders on each call. A request is sent only when currentLocation is set; if
	 * it is null, the option from an earlier call, if any, is sent again.
	 */
	static void startReverseGeoCode(WifiActivity activity) {
		Log.e("Morgan", "未获取到省市，所以执行");
		activity.geoCoder = GeoCoder.newInstance();
		activity.geoCoder.setOnGetGeoCodeResultListener(activity);
		activity.reverseGeoCoder = GeoCoder.newInstance();
		activity.geoCodeOption = new ReverseGeoCodeOption();
		activity.reverseGeoCoder.setOnGetGeoCodeResultListener(activity);
		if (currentLocation != null)
			activity.reverseGeoCodeOption = activity.geoCodeOption.location(currentLocation);
		if (activity.reverseGeoCodeOption != null)
			activity.reverseGeoCoder.reverseGeoCode(activity.reverseGeoCodeOption);
	}

	public void onGetGeoCodeResult(GeoCodeResult result) {}

	/**
	 * Uses a result only when it has both a location and address details. A blank city or province
	 * clears addressResolved and skips saving.
	 */
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		ReverseGeoCodeResult.AddressComponent addressComponent = result.getAddressDetail();
		if ((result.getLocation() == null) || (addressComponent == null)) {
			Log.e("Morgan", "Result中获取到的位置是null的");
			return;
		}
		this.addressResolved = true;
		String province = addressComponent.province;
		String city = addressComponent.city;
		if ((city == null) || (city.equals("")) || (province == null) || (province.equals(""))) {
			this.addressResolved = false;
			return;
		}
		// The lookup is by city name, with an exact-name check. There is no break, so if several
		// rows match, the last one's codes remain.
		for (LandDivide cityInfo : this.cityDao.queryDivides("name=?", new String[] { city })) {
			if (!cityInfo.getName().equals(city))
				continue;
			cityCode = cityInfo.getCode();
			// The city row's superior code selects the province rows. The names match when equal
			// or when either contains the other, so a stored "X" matches a result of "X Province".
			for (LandDivide provinceInfo : this.cityDao.queryDivides("code=?", new String[] { cityInfo.getSuperior() })) {
				if ((provinceInfo.getName().equals(province)) || (provinceInfo.getName().contains(province))
						|| (province.contains(provinceInfo.getName()))) {
					provinceCode = provinceInfo.getCode();
					break;
				}
			}
		}
		// Saves the static codes even when no city row matched, in which case they are the
		// defaults or the last resolved values.
		LocBean locBean = new LocBean(currentLocation.latitude, currentLocation.longitude,
				cityCode, provinceCode);
		LocationDbHelper.getInstance(this).saveLocation(locBean);
		updateConnectFragment();
	}

	public final void updateConnectFragment() {
		// Ignored while an earlier check is still flagged as downloading.
		this.connectFragment.checkUpdate(this.connectCallback);
	}

	/**
	 * Field initialisers run at construction, so this handler exists before onCreate or any
	 * geocode callback uses it.
	 */
	private UpdateHandler connectCallback = new UpdateHandler(this);
	private WifiMenu menuController;

	public final View getMenuView() {
		return this.menuController.menuView;
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// A placeholder item makes the options menu exist, so the menu key reaches onMenuOpened,
		// which toggles the custom menu view instead.
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onMenuOpened(int featureId, Menu menu) {
		return this.menuController.toggleMenu();
	}

	/**
	 * Window in milliseconds within which a second back press exits.
	 */
	private long exitIntervalMillis = 2000L;
	private long lastBackPressTime = 0L;

	/**
	 * Back first closes the custom menu if it is open. Otherwise a press outside the 2000 ms
	 * window shows a toast and records the time; for example, presses at t and t+1500 exit, while
	 * t+2500 shows the toast again. Key repeats are ignored.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			if (this.menuController.dismissMenu())
				handled = true;
			else {
				long currentTimesMillis = System.currentTimeMillis();
				if (currentTimesMillis - this.lastBackPressTime >= this.exitIntervalMillis) {
					Toast.makeText(getBaseContext(), R.string.app_exit, Toast.LENGTH_SHORT).show();
					this.lastBackPressTime = currentTimesMillis;
					handled = true;
				} else {
					// Restores the static flag and then ends the whole process, not just this
					// activity.
					WifiConnectFragment.autoConnectEnabled = true;
					finish();
					System.exit(0);
					handled = true;
				}
			}
		} else
			handled = super.onKeyDown(keyCode, event);
		return handled;
	}
}
