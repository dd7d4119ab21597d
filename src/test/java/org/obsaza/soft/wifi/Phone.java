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
		ServiceHost.created.clear();
		server = AppServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.READ_PHONE_STATE);
		wifi.setWifiEnabled(wifiOn);
		List<ScanResult> results = new ArrayList<ScanResult>();
		for (int i = 0; i < accessPoints.length; i++) {
			ScanResult r = new ScanResult();
			r.SSID = accessPoints[i];
			r.BSSID = "14-75-90-00-00-0" + i;
			r.capabilities = i % 2 == 0 ? "[ESS]" : "[WPA2-PSK-CCMP][ESS]";
			r.level = -40 - 10 * i;
			r.frequency = 2412;
			results.add(r);
		}
		shadowOf(wifi).setScanResults(results);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(22.5431);
		here.setLongitude(114.0579);
		here.setTime(System.currentTimeMillis());
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
	}

	public void stop() {
		server.stop();
	}

	/** The screen in front, which the display draws. */
	public static Activity current;

	/**
	 * Runs the main looper for the given simulated time, letting background threads (HTTP) answer meanwhile, and
	 * draws the screen in front as a display does (view animations advance as they are drawn).
	 */
	public static void run(long millis) throws InterruptedException {
		for (long t = 0; t < millis; t += 100) {
			Thread.sleep(20);
			shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			View root = current == null ? null : current.getWindow().getDecorView();
			if (root != null && root.getWidth() > 0 && root.getHeight() > 0) {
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
			if (condition.call()) return true;
			run(100);
		}
		return condition.call();
	}

	/** Starts an activity as the system does, from an intent that names it. */
	@SuppressWarnings("unchecked")
	public static Activity start(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
		current = c.setup().get();
		return current;
	}

	/** The next activity the app asked to start, or null. */
	public Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	public static View byId(Activity a, String idName) {
		int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
		return a.getWindow().getDecorView().findViewById(id);
	}

	/** A finger's tap on the view: down and up at its centre. */
	public static void tap(View v) throws InterruptedException {
		long t = android.os.SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
		run(500);
	}

	/** The visible texts of a view tree. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
	}
}
