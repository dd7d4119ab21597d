/*
 * Checks the battery screen, PowerActivity. A sticky battery broadcast sets the level, scale and
 * charging state, the shadow package manager gives a second app its label, and the shadow activity
 * manager reports two running processes. The test waits for that label to appear, then reads the
 * level text, the charging text and the per-app percentage rows.
 */
package org.obsaza.soft.wifi.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obsaza.soft.wifi.Phone;
import org.obsaza.soft.wifi.StartActivity;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PowerActivityTest {
	private Phone phone;

	@After
	public void tearDown() {
		phone.stop();
	}

	@Test
	public void showsLevelChargingAndUsePerApp() throws Exception {
		phone = new Phone(true, "Cafe-Free");
		StartActivity.screenHeight = 200;
		// A sticky broadcast stays available after it is sent, so the activity gets level 57 of
		// scale 100, charging on AC, when it registers for battery changes.
		phone.app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57)
				.putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
				.putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
		PackageInfo p = new PackageInfo();
		p.packageName = "com.example.browser";
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = p.packageName;
		p.applicationInfo.nonLocalizedLabel = "Browser";
		shadowOf(phone.app.getPackageManager()).installPackage(p);
		// Two running app processes; both are this JVM's process here, so each has about half of the CPU time used.
		int pid = Integer.parseInt(new File("/proc/self").getCanonicalFile().getName());
		ActivityManager.RunningAppProcessInfo own = new ActivityManager.RunningAppProcessInfo(phone.app.getPackageName(), pid,
				new String[] { phone.app.getPackageName() });
		ActivityManager.RunningAppProcessInfo browser = new ActivityManager.RunningAppProcessInfo("com.example.browser", pid,
				new String[] { "com.example.browser" });
		shadowOf((ActivityManager) phone.app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(own, browser));

		final Activity screen = Phone.start(new Intent(phone.app, PowerActivity.class));
		assertTrue(Phone.until(() -> Phone.texts(screen.getWindow().getDecorView()).contains("Browser"), 5000));
		List<String> t = Phone.texts(screen.getWindow().getDecorView());
		// Level 57 of scale 100 is shown with two decimals as 57.00.
		assertEquals("57.00", ((TextView) Phone.byId(screen, "mobiledata_content_textview")).getText().toString());
		assertTrue(t.toString(), t.contains("正在充电\n(交流电)") && t.contains("%"));
		double sum = 0;
		int rows = 0;
		// Each text that is digits, a point, two digits and a percent sign is one app's share;
		// with one process counted twice, each comes to about 50.00, and the sum must be 100
		// within 0.02, which leaves room for each of the two values being rounded to two decimals.
		for (String s : t)
			if (s.matches("\\d+\\.\\d\\d%")) {
				double share = Double.parseDouble(s.substring(0, s.length() - 1));
				assertTrue(s, share > 40 && share < 60);
				sum += share;
				rows++;
			}
		assertEquals(2, rows);
		assertEquals(100, sum, 0.02);
	}
}
