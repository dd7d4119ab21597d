/*
 * Test harness that stands in for a device. Its constructor resets the app's static fields and
 * stores, starts the local AppServer, routes HTTP to it through proxy system properties, then
 * fills Robolectric's Wi-Fi, location, geocoder, SIM, storage, battery and media-store shadows.
 * Tests then move the simulated clock with run and until, open screens with start, and act through
 * tap, byId and api. current and the screen list are static, so only one Phone is in use at a
 * time, and stop must be called to shut its server down.
 */
package org.obsaza.soft.wifi;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import appserver.AppServer;

/** The host's part for the start and the tests: the replacement server as the phone's network, a Wi-Fi radio, a place, a SIM. */
public final class Phone {
	public final Application app = RuntimeEnvironment.getApplication();
	public final AppServer server;
	public final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

	public Phone(boolean wifiOn, String... accessPoints) throws Exception {
		// A new phone is a new app process: the app's stores and statics start empty.
		ServiceHost.clearAll();
		screens.clear();
		// Clears the static field instance of each database class, so the next access builds a new
		// one against the fresh app.
		for (Class<?> c : new Class<?>[] { org.obsaza.soft.wifi.database.WifiInfoDatabase.class,
				org.obsaza.soft.wifi.database.DeviceNameDao.class, org.obsaza.soft.wifi.database.LocationDbHelper.class })
			org.robolectric.util.ReflectionHelpers.setStaticField(c, "instance", null);
		// WifiConnectActivity's and WifiListHeader's shared state goes back to no location, empty
		// region codes, Wi-Fi off and disconnected.
		org.obsaza.soft.wifi.connect.WifiConnectActivity.lastLocation = null;
		org.obsaza.soft.wifi.connect.WifiConnectActivity.cityCode = "";
		org.obsaza.soft.wifi.connect.WifiConnectActivity.provinceCode = "";
		org.robolectric.util.ReflectionHelpers.setStaticField(org.obsaza.soft.wifi.connect.WifiConnectActivity.class, "wifiEnabled", false);
		org.obsaza.soft.wifi.connect.WifiListHeader.connectionStatus = "disconnected";
		// The port the server actually bound is read back through server.port() for the proxy
		// settings.
		server = AppServer.start(0);
		// The network's time runs with the phone's simulated clock (as long as the user leaves that clock alone).
		final long epoch = System.currentTimeMillis() - android.os.SystemClock.uptimeMillis();
		// With epoch E, the server reads E plus the simulated uptime, minus whatever setClockAhead
		// added, so the network's time does not jump with the phone's. While networkTimeLost is
		// set it reads 0.
		server.setClock(() -> networkTimeLost ? 0L : epoch + android.os.SystemClock.uptimeMillis() - clockAhead);
		// These are JVM-wide proxy properties, so URL connections in the app and in api all reach
		// the local server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.READ_PHONE_STATE);
		wifi.setWifiEnabled(wifiOn);
		List<ScanResult> results = new ArrayList<ScanResult>();
		// Access point i gets BSSID suffix i, is open for even i and WPA2 for odd i, and is 10 dBm
		// weaker per step: "Cafe-Free" alone is open at -40, and a second entry would be secured
		// at -50.
		for (int i = 0; i < accessPoints.length; i++) {
			ScanResult r = new ScanResult();
			r.SSID = accessPoints[i];
			r.BSSID = "14:75:90:00:00:0" + i;
			r.capabilities = i % 2 == 0 ? "[ESS]" : "[WPA2-PSK-CCMP][ESS]";
			r.level = -40 - 10 * i;
			r.frequency = 2412;
			results.add(r);
		}
		shadowOf(wifi).setScanResults(results);
		shadowOf(wifi).setDhcpInfo(new android.net.DhcpInfo()); // a real WifiManager gives zeros, not null, before joining
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // the SD card is in
		org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19); // SD card, 2 GB free
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100).putExtra("status", 3)); // battery 80 %, discharging
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(22.5431);
		here.setLongitude(114.0579);
		here.setTime(System.currentTimeMillis());
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		// Same coordinates as the last known location, so the geocoder resolves that location at
		// distance 0.
		GeocoderHost.setPlace(here.getLatitude(), here.getLongitude(), "广东省", "深圳市");
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
		// Registers MediaStoreHost under the media store's authority, so calls to that authority
		// reach it.
		Robolectric.setupContentProvider(MediaStoreHost.class, android.provider.MediaStore.AUTHORITY);
	}

	/** True while the network's time can't be had: answers come with no Date. */
	public volatile boolean networkTimeLost;
	/**
	 * Total of all setClockAhead amounts, taken off the server's time; it is volatile because the
	 * server reads it from its own threads.
	 */
	private volatile long clockAhead;

	/**
	 * The user sets the phone's clock ahead: the phone's time moves on, the network's doesn't. (The classes that read
	 * the phone's clock read Robolectric's simulated one where a test's Config instruments them.)
	 */
	public void setClockAhead(long millis) {
		// Both values move by millis, so epoch + uptime - clockAhead stays the same: advancing
		// 3600000 adds it to uptime and to clockAhead alike.
		clockAhead += millis;
		org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
	}

	public void stop() {
		// Shuts down this phone's server; a new Phone starts its own.
		server.stop();
	}

	/**
	 * The system's part when the phone has joined the access point in range named ssid: connection info, DHCP
	 * (address, gateway, DNS), the Wi-Fi network state, and the sticky broadcasts that tell the app.
	 */
	public void connect(String ssid) throws Exception {
		// The last scan result with that SSID wins. An SSID missing from the scan list leaves ap
		// null, and the BSSID read below throws NullPointerException.
		ScanResult ap = null;
		for (ScanResult r : wifi.getScanResults())
			if (r.SSID.equals(ssid)) ap = r;
		android.net.wifi.WifiInfo info = org.robolectric.shadows.ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(info).setBSSID(ap.BSSID);
		shadowOf(info).setRssi(ap.level);
		shadowOf(info).setSupplicantState(android.net.wifi.SupplicantState.COMPLETED);
		shadowOf(info).setInetAddress(java.net.InetAddress.getByName("192.168.1.23"));
		shadowOf(wifi).setConnectionInfo(info);
		android.net.DhcpInfo dhcp = new android.net.DhcpInfo();
		dhcp.ipAddress = 192 | 168 << 8 | 1 << 16 | 23 << 24;
		dhcp.gateway = 192 | 168 << 8 | 1 << 16 | 1 << 24;
		dhcp.dns1 = dhcp.gateway;
		dhcp.dns2 = 8 | 8 << 8 | 8 << 16 | 8 << 24;
		dhcp.netmask = 255 | 255 << 8 | 255 << 16;
		shadowOf(wifi).setDhcpInfo(dhcp);
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo net = org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
				android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED);
		shadowOf(cm).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, net);
		shadowOf(cm).setActiveNetworkInfo(net);
		// The broadcasts are sticky, so receivers registered after connect still get the latest
		// state.
		app.sendStickyBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, net));
		app.sendStickyBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/** The screen in front, which the display draws. */
	public static Activity current;

	/**
	 * Runs the main looper for the given simulated time, letting background threads (HTTP) answer meanwhile, and
	 * draws the screen in front as a display does (view animations advance as they are drawn).
	 */
	public static void run(long millis) throws InterruptedException {
		// Time moves in 100 ms steps, rounded up: run(250) takes three steps, or 300 ms. The 20 ms
		// real sleep per step gives HTTP threads time to answer; idleFor runs the main looper's
		// due work and advances the clock.
		for (long t = 0; t < millis; t += 100) {
			Thread.sleep(20);
			shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			View root = current == null ? null : current.getWindow().getDecorView();
			if (root != null && root.getWidth() > 0 && root.getHeight() > 0) {
				// Setting mDrawingTime to the current uptime lets view animations work out their
				// progress for this frame. Only a laid-out root is drawn, so a screen without a
				// size is skipped.
				Object attachInfo = org.robolectric.util.ReflectionHelpers.getField(root, "mAttachInfo");
				org.robolectric.util.ReflectionHelpers.setField(attachInfo, "mDrawingTime", android.os.SystemClock.uptimeMillis());
				root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(),
						android.graphics.Bitmap.Config.ARGB_8888)));
			}
		}
	}

	/** Runs the looper until the condition holds (true) or the simulated time is up (false). */
	public static boolean until(java.util.concurrent.Callable<Boolean> condition, long millis) throws Exception {
		for (long t = 0; t < millis; t += 100) {
			// Checked before each 100 ms step and once more at the end: with 5000 the condition is
			// checked 51 times over 5 s.
			if (condition.call()) return true;
			run(100);
		}
		return condition.call();
	}

	/** Starts an activity as the system does, from an intent that names it. */
	@SuppressWarnings("unchecked")
	public static Activity start(Intent intent) throws ClassNotFoundException {
		// The intent must name a component; its class is loaded by name.
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// The task list, whose top is the screen being started (ErrorCodeMessages reads it).
		android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
		// A one-task stack in which the started screen is both the top and the base.
		task.topActivity = task.baseActivity = intent.getComponent();
		shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(java.util.Collections.singletonList(task));
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
		screens.add(c);
		// setup takes the activity through create, start, resume and visible, and it becomes the
		// screen that run draws.
		current = c.setup().get();
		return current;
	}

	/**
	 * Controllers of every screen started since the last constructor or leave, oldest first.
	 */
	private static final List<ActivityController<? extends Activity>> screens = new ArrayList<ActivityController<? extends Activity>>();

	/** The user leaves the app: each screen started is paused, stopped and destroyed, the last first. */
	public static void leave() {
		for (int i = screens.size() - 1; i >= 0; i--)
			screens.get(i).pause().stop().destroy();
		screens.clear();
		current = null;
	}

	/** The next activity the app asked to start, or null. */
	public Intent nextStarted() {
		// Each call removes the intent it returns from Robolectric's record, so two calls return
		// two different starts.
		return shadowOf(app).getNextStartedActivity();
	}

	/** The next activity the app asks to start within the simulated time, or null. */
	public Intent nextStarted(long millis) throws Exception {
		final Intent[] next = new Intent[1];
		// The one-slot array lets the lambda keep the intent it took; polling stops at the first
		// one or when time runs out.
		until(() -> (next[0] = nextStarted()) != null, millis);
		return next[0];
	}

	/** The intent the launcher starts the app with. */
	public Intent launcher() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		return intent.setClassName(app, app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
	}

	/** The device as its first start leaves it: registered, the server's sign kept where the app reads it. Returns the sign. */
	public String registered() throws Exception {
		// The sign is items[0].sign of the sysinfo reply for this device's key; commit writes it
		// before the method returns.
		String sign = new org.json.JSONObject(api("act=sysinfo&sim=" + org.obsaza.soft.wifi.util.SystemInfoHelper.getDeviceKey(app)))
				.getJSONArray("items").getJSONObject(0).getString("sign");
		app.getSharedPreferences("WiFi_config", Context.MODE_PRIVATE).edit().putString("WiFi_sign", sign).commit();
		return sign;
	}

	/** The phone number bound to the user with the sign, with the code the server texted, as the binding screen does it. */
	public void bind(String sign, String number) throws Exception {
		// The first call makes the server send a code, the second confirms with that code, read
		// from server.lastCode.
		api("act=code_bang&sign=" + sign + "&phone=" + number);
		api("act=phone_bang&sign=" + sign + "&phone=" + number + "&yzid=" + server.lastCode(number));
	}

	public static View byId(Activity a, String idName) {
		return byId(a.getWindow().getDecorView(), idName);
	}

	/** The view with the id name in the tree (a screen's or a popup's). */
	public static View byId(View root, String idName) {
		// The id name is resolved to a resource id in the app's package, then looked up under
		// root.
		return root.findViewById(root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName()));
	}

	/** A finger's tap on the view: down and up at its centre. */
	public static void tap(View v) throws InterruptedException {
		long t = android.os.SystemClock.uptimeMillis();
		// The centre in the view's own coordinates, which is what dispatchTouchEvent expects.
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
		// 500 ms of simulated time follow, so the click handler and whatever it posts can run.
		run(500);
	}

	/** A request to the server as another phone, the test's setup or the server's operator would make it. */
	public static String api(String query) throws Exception {
		java.io.InputStream in = new java.net.URL(org.obsaza.soft.wifi.util.ApiUrls.BASE + "?" + query).openStream();
		// With \A as the delimiter, next() returns the whole stream as one token; an empty body
		// makes next() throw NoSuchElementException.
		String body = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		return body;
	}

	/** The visible texts of a view tree. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// A view that is not VISIBLE hides its whole subtree. Texts are collected depth first, and
		// empty ones are skipped.
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
	}
}
