/*
 * Tests UnUnited, the screen shown when Wi-Fi is off. The first test starts from the launcher with
 * Wi-Fi off and two access points around. It expects UnUnited to enable the radio, pass the
 * scanned list to WifiConnectActivity, and finish. The second test starts with no access points
 * and waits for the failure flag. It then checks the retry view and the mobile-data popup, tries
 * retry and the offer, and finally repeats with no SIM, where no popup may appear. The tests read
 * UnUnited's mainView, popupWindow and wifiOpenFailed fields directly.
 */
package org.obsaza.soft.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obsaza.soft.wifi.connect.WifiConnectActivity;
import org.obsaza.soft.wifi.mobiledata.MobileData;
import org.obsaza.soft.wifi.util.ConfigPrefs;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnUnitedTest {
	private Phone phone;

	@After
	public void tearDown() {
		phone.stop();
	}

	/** Wi-Fi off at start: the launcher opens the Wi-Fi-off screen, which turns Wi-Fi on and hands the found networks to the list. */
	@Test
	public void wifiOffScreenTurnsWifiOnAndHandsTheNetworksToTheList() throws Exception {
		phone = new Phone(false, "Cafe-Free", "Home-WPA2");
		// Marks the first launch done so the launcher skips the guide and checks Wi-Fi.
		new ConfigPrefs(phone.app).setFirstLaunch(false); // the guide was agreed to before
		Phone.start(phone.launcher());
		Intent next = phone.nextStarted(5000);
		assertEquals(UnUnited.class.getName(), next.getComponent().getClassName());
		UnUnited off = (UnUnited) Phone.start(next);
		assertTrue(phone.wifi.isWifiEnabled());
		next = phone.nextStarted(5000);
		assertEquals(WifiConnectActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(4, next.getParcelableArrayListExtra("ArrayList<WifiInfoParcelable>").size()); // 2 networks under 2 headers
		assertTrue(off.isFinishing());
		final android.app.Activity list = Phone.start(next);
		assertTrue(Phone.until(() -> {
			List<String> texts = Phone.texts(list.getWindow().getDecorView());
			return texts.contains("Cafe-Free") && texts.contains("Home-WPA2");
		}, 5000));
	}

	/** Nothing found in 15 s: the retry view, and with a SIM and mobile data off the offer of mobile data; without a SIM no offer. */
	@Test
	public void nothingFoundShowsRetryAndOffersMobileData() throws Exception {
		// No access points, so every scan comes back empty.
		phone = new Phone(false);
		final UnUnited off = (UnUnited) Phone.start(new Intent(phone.app, UnUnited.class));
		View retry = off.mainView.getNoWifiLayout();
		assertFalse(retry.isShown());
		// The 20000 ms wait leaves room past the screen's 15 s limit.
		assertTrue(Phone.until(() -> off.wifiOpenFailed, 20000));
		assertTrue(retry.isShown());
		assertTrue(off.popupWindow.isShowing());
		assertTrue(Phone.texts(off.popupWindow.getContentView()).contains("使用数据流量"));
		// retry: Wi-Fi is turned on and scanned for again
		Phone.tap(retry);
		assertFalse(retry.isShown());
		assertFalse(off.wifiOpenFailed);
		// the offer taken: mobile data, this screen replaced
		Phone.tap(findButton(off.popupWindow.getContentView(), "使用数据流量"));
		assertFalse(off.popupWindow.isShowing());
		assertEquals(MobileData.class.getName(), phone.nextStarted(5000).getComponent().getClassName());
		assertTrue(off.isFinishing());

		// The same phone continues with the SIM removed, so a second UnUnited meets the same empty
		// scan.
		shadowOf((TelephonyManager) phone.app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		final UnUnited noSim = (UnUnited) Phone.start(new Intent(phone.app, UnUnited.class));
		assertTrue(Phone.until(() -> noSim.wifiOpenFailed, 20000));
		assertTrue(noSim.mainView.getNoWifiLayout().isShown());
		// Without a SIM the popup is never built, so the field stays null rather than hidden.
		assertNull(noSim.popupWindow);
	}

	/**
	 * Searches the tree depth-first and returns the first Button whose text matches exactly, or
	 * null when there is none.
	 */
	private static View findButton(View v, String text) {
		if (v instanceof android.widget.Button && ((android.widget.Button) v).getText().toString().equals(text)) return v;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				View found = findButton(((android.view.ViewGroup) v).getChildAt(i), text);
				if (found != null) return found;
			}
		return null;
	}
}
