/*
 * Robolectric tests of the app's start, driven through Phone. The first test walks the guide pages
 * and checks that the agreement checkbox gates the jump to WifiConnectActivity. It then waits for
 * the registration to store a sign the server knows and for the launch image to be written to
 * storage. A second launch must then show that image instead of the guide and open the list about
 * 2 s later. The second test calls the default uncaught-exception handler directly and checks that
 * the server received the report and the process was killed. Each test assigns phone, which
 * tearDown stops.
 */
package org.obsaza.soft.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obsaza.soft.wifi.connect.WifiConnectActivity;
import org.obsaza.soft.wifi.util.ConfigPrefs;
import org.obsaza.soft.wifi.util.StoragePaths;
import org.obsaza.soft.wifi.view.NavigationPageView;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
	private Phone phone;

	@After
	public void tearDown() {
		phone.stop();
	}

	private View content(Activity a) {
		// The first child of the content frame is the view the activity set as its content, so its
		// type tells which page is up.
		return ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
	}

	private void tapWhenShown(final Activity a, final String id) throws Exception {
		// Waits up to 5000 ms for the view to exist and be visible; on a timeout the id is the
		// failure message.
		assertTrue(id, Phone.until(() -> Phone.byId(a, id) != null && Phone.byId(a, id).isShown(), 5000));
		Phone.tap(Phone.byId(a, id));
	}

	/** First start: the guide, agreeing opens the list; the server's sign is kept. The next start skips the guide. */
	@Test
	public void firstStartGuidesToTheListAndTheNextStartSkipsTheGuide() throws Exception {
		phone = new Phone(true, "Cafe-Free", "Home-WPA2");
		// Resets the static flag so that the wait below sees only this run's registration.
		WifiRegister.registered = false;
		final Activity start = Phone.start(phone.launcher());
		assertTrue(content(start) instanceof NavigationPageView);
		tapWhenShown(start, "navigation_page_1_v2_img");
		tapWhenShown(start, "navigation_page_2_v2_img");
		// without the agreement ticked, the guide stays
		((CheckBox) Phone.byId(start, "navigation_page_3_v2_checkbox")).setChecked(false);
		tapWhenShown(start, "navigation_page_v2_jump");
		assertEquals("请先同意协议", ShadowToast.getTextOfLatestToast());
		// Three seconds pass with no activity started, proving the unticked box really blocks the
		// jump.
		Phone.run(3000);
		assertNull(phone.nextStarted());
		((CheckBox) Phone.byId(start, "navigation_page_3_v2_checkbox")).setChecked(true);
		tapWhenShown(start, "navigation_page_v2_jump");
		Intent next = phone.nextStarted(5000);
		assertEquals(WifiConnectActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(start.isFinishing());
		final Activity list = Phone.start(next);
		assertTrue(Phone.until(() -> {
			List<String> texts = Phone.texts(list.getWindow().getDecorView());
			return texts.contains("Cafe-Free") && texts.contains("Home-WPA2");
		}, 5000));
		// the registration: the server's sign is kept and known to the server; the launch image is downloaded
		final ConfigPrefs prefs = new ConfigPrefs(phone.app);
		assertTrue(Phone.until(() -> prefs.getWifiSign() != null && WifiRegister.registered, 5000));
		// A non-negative gold count for the stored sign shows the server has the device on record.
		assertTrue(phone.server.gold(prefs.getWifiSign()) >= 0);
		assertTrue(Phone.until(() -> new File(StoragePaths.basePath + "wifi_ad.png").length() > 0, 5000));

		// the next start: the downloaded launch image instead of the guide, then the list after 2 s
		Activity again = Phone.start(phone.launcher());
		View image = content(again);
		assertTrue(image instanceof ImageView);
		// The launch screen's drawable must be a 480-pixel-wide bitmap, which ties it to the
		// downloaded file.
		assertEquals(480, ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap().getWidth());
		// At 1 s nothing has started yet; waiting up to 5 s more then catches the list, which
		// brackets the 2 s delay.
		Phone.run(1000);
		assertNull(phone.nextStarted());
		next = phone.nextStarted(5000);
		assertEquals(WifiConnectActivity.class.getName(), next.getComponent().getClassName());
	}

	/** The application's crash handler sends an uncaught crash to the server and ends the app, as it says it will. */
	@Test
	public void anUncaughtCrashIsReportedToTheServer() throws Exception {
		phone = new Phone(true);
		// The handler is called on the test thread with a marker message, so the report can be
		// found in the server's inbox.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom-42"));
		assertTrue(Phone.until(() -> phone.server.inbox().toString().contains("boom-42"), 5000));
		// The handler must also kill the app's own process.
		assertTrue(org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
