/*
 * Checks the mobile data screen: the bytes each app moved since the screen opened, sorted by
 * amount, with a total, plus the row's uninstall action, the data toggle, the battery screen and
 * the switch to WiFi. UidTraffic stands in for TrafficStats's per-uid counters, reading a static
 * map that install() seeds and add() raises. The screen takes its baseline from these counters
 * when it opens, so only later add() calls show. rows() reads only list children that are laid
 * out.
 */
package org.obsaza.soft.wifi.mobiledata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.TrafficStats;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.YiDont.soft.wifi.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obsaza.soft.wifi.Phone;
import org.obsaza.soft.wifi.StartActivity;
import org.obsaza.soft.wifi.connect.WifiConnectActivity;
import org.obsaza.soft.wifi.power.PowerActivity;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MobileDataTest.UidTraffic.class)
public class MobileDataTest {
	/** The system's per-app byte counters: uid → {received, sent}. */
	@Implements(TrafficStats.class)
	public static class UidTraffic {
		/**
		 * Static, so it outlives each test; tearDown clears it.
		 */
		static final Map<Integer, long[]> BYTES = new HashMap<Integer, long[]>();

		@Implementation
		protected static long getUidRxBytes(int uid) {
			long[] b = BYTES.get(uid);
			// Index 0 is received and index 1 is sent. A uid never seeded reads as UNSUPPORTED,
			// just as the platform reports counters it lacks.
			return b == null ? TrafficStats.UNSUPPORTED : b[0];
		}

		@Implementation
		protected static long getUidTxBytes(int uid) {
			long[] b = BYTES.get(uid);
			return b == null ? TrafficStats.UNSUPPORTED : b[1];
		}
	}

	private Phone phone;

	@After
	public void tearDown() {
		phone.stop();
		UidTraffic.BYTES.clear();
	}

	/**
	 * Registers the package in the shadow package manager with its uid and label, then seeds that
	 * uid's counters.
	 */
	private void install(String pkg, String label, int uid, long rx, long tx) {
		PackageInfo p = new PackageInfo();
		p.packageName = pkg;
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = pkg;
		p.applicationInfo.uid = uid;
		p.applicationInfo.dataDir = "/data/data/" + pkg;
		p.applicationInfo.nonLocalizedLabel = label;
		shadowOf(phone.app.getPackageManager()).installPackage(p);
		UidTraffic.BYTES.put(uid, new long[] { rx, tx });
	}

	private static void add(int uid, long rx, long tx) {
		// Throws NullPointerException for a uid that install() never seeded.
		long[] b = UidTraffic.BYTES.get(uid);
		b[0] += rx;
		b[1] += tx;
	}

	/** Rows in screen order: name, received, sent, total. */
	private static List<String> rows(Activity a) {
		ListView list = (ListView) Phone.byId(a, "listview");
		List<String> out = new ArrayList<String>();
		// Only children currently laid out are read, so rows scrolled off screen are missed; rows
		// without an app name view are skipped.
		for (int i = 0; i < list.getChildCount(); i++) {
			View r = list.getChildAt(i);
			if (r.findViewById(R.id.appName) == null) continue;
			out.add(text(r, R.id.appName) + " " + text(r, R.id.app_recieve) + " " + text(r, R.id.app_send) + " " + text(r, R.id.app_total));
		}
		return out;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTrafficSinceOpenedSortedWithTotalAndMenus() throws Exception {
		phone = new Phone(false, "Cafe-Free", "Home-WPA2");
		StartActivity.screenHeight = 200; // set by the start screen on the way in (a small one, so the rows show)
		install("com.example.browser", "Browser", 10101, 50000, 7000);
		install("com.example.chat", "Chat", 10102, 900, 100);
		install("com.example.maps", "Maps", 10103, 123456, 0);
		install("com.example.idle", "Idle", 10104, 0, 0); // never used the network: not listed
		final Activity screen = Phone.start(new Intent(phone.app, MobileData.class));
		// Idle moved no bytes at all, so three rows are shown, each at zero from the baseline.
		assertTrue(Phone.until(() -> rows(screen).size() == 3, 3000)); // baseline: all 0 since the screen opened

		// 3 × 1024 × 1024 = 3145728 bytes down and 512 × 1024 = 524288 bytes up.
		add(10101, 3 * 1024 * 1024, 512 * 1024); // 3 MB down, 0.5 MB up
		add(10102, 9000, 0); // sorted by value, not as text ("9000" > "20480" > "3145728")
		add(10103, 20480, 1024);
		Phone.tap(Phone.byId(screen, "wifi_listview_head_menu3")); // 刷新流量
		final TextView number = (TextView) Phone.byId(screen, "mobiledata_content_textview");
		// The total is 3145728 + 524288 + 9000 + 20480 + 1024 = 3700520 bytes; divided by 1048576
		// that is 3.529, shown with two integer digits as "03.53", with the unit shown separately.
		assertTrue(Phone.until(() -> "03.53".equals(number.getText().toString()), 5000)); // 3700520 B
		assertEquals("MB", ((TextView) Phone.byId(screen, "mobiledata_content_textview_right")).getText().toString());
		List<String> rows = rows(screen);
		// Sorted by total, largest first. Maps is 20480 / 1024 = 20.00KB down, 1.00KB up and
		// 21.00KB in all. Chat is 9000 / 1024 = 8.79KB with nothing sent.
		assertEquals(rows.toString(), "Browser 3.00MB 512.00KB 3.50MB", rows.get(0));
		assertEquals("Maps 20.00KB 1.00KB 21.00KB", rows.get(1));
		assertEquals("Chat 8.79KB 0.00KB 8.79KB", rows.get(2));

		// byId returns the first matching view, which is the top row, Browser, so the uninstall
		// intent names its package.
		Phone.tap(Phone.byId(screen, "mobile_data_listview_item_uninstall")); // the first row's 卸载
		Intent uninstall = phone.nextStarted();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:com.example.browser", uninstall.getDataString());

		Phone.run(1000);
		Phone.tap(Phone.byId(screen, "wifi_listview_head_menu2")); // 关闭数据
		assertEquals("正在关闭数据流量", ShadowToast.getTextOfLatestToast());
		// After turning data off, the toggle's label offers to turn it back on.
		assertEquals("开启数据", ((TextView) Phone.byId(screen, "wifi_listview_head_menu1_text2")).getText().toString());
		Phone.run(1000);
		Phone.tap(Phone.byId(screen, "wifi_listview_head_menu1")); // 电池电量
		assertEquals(PowerActivity.class.getName(), phone.nextStarted().getComponent().getClassName());

		Phone.tap(Phone.byId(screen, "mobile_change_wifi")); // 切换到WiFi
		// The switch turns WiFi on at once. Only after the short run does it start the WiFi list
		// and finish this screen.
		assertTrue(phone.wifi.isWifiEnabled());
		Phone.run(500); // the radio is up
		Intent next = phone.nextStarted();
		assertEquals(WifiConnectActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(screen.isFinishing());
		final Activity wifiList = Phone.start(next);
		assertTrue(Phone.until(() -> Phone.texts(wifiList.getWindow().getDecorView()).contains("Home-WPA2"), 5000));
	}
}
