/*
 * Tests WifiActivity, whose tabs are switched by tapping wifi_layout1 (list), wifi_layout2 (map)
 * and wifi_layout3 (me). The list test checks the headers and networks, the tab switch, the radio
 * switch, the menu, and the order of back presses. The map test first posts two shared networks to
 * the server through Phone.api. It then reads the Baidu map's markers by reflection and expects
 * only the first one. The me test registers through register, credits gold on the server and reads
 * the gold and sign-in rows.
 */
package org.obsaza.soft.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import java.util.List;

import org.YiDont.soft.wifi.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obsaza.soft.wifi.connect.WifiListHeader;
import org.obsaza.soft.wifi.util.ApiUrls;
import org.obsaza.soft.wifi.util.LoginPrefs;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The tabbed main screen of the other version: its list, map and "me" tabs, the switch, the menu and back. */
@RunWith(RobolectricTestRunner.class)
public class WifiActivityTest {
	private Phone phone;

	@After
	public void tearDown() {
		phone.stop();
	}

	/** The device registers as the start screen does; returns its sign. */
	static String register(Phone phone) throws Exception {
		// After asking for registration, waits up to 10 s for WifiListHeader's static
		// connectionStatus to read "yes", then reads the sign from the "login" prefs.
		new WifiRegister(phone.app).register(1);
		assertTrue(Phone.until(() -> WifiListHeader.connectionStatus.equals("yes"), 10000));
		return new LoginPrefs(phone.app, "login").getSign();
	}

	@Test
	public void listTabShowsTheAccessPointsAndTabsSwitchMenuAndBack() throws Exception {
		phone = new Phone(true, "Cafe-Free", "Home-WPA2");
		final Activity screen = Phone.start(new Intent(phone.app, WifiActivity.class));
		// With one open and one secured network, each header must carry the count 1.
		assertTrue(Phone.until(() -> Phone.texts(screen.getWindow().getDecorView()).containsAll(
				java.util.Arrays.asList("免费WiFi(1)", "Cafe-Free", "加密WiFi(1)", "Home-WPA2")), 5000));
		// On the map tab the locate button shows while the list and the Wi-Fi switch are hidden.
		Phone.tap(Phone.byId(screen, "wifi_layout2"));
		assertTrue(Phone.byId(screen, "wifi_fujin_btn_loc").isShown());
		assertFalse(Phone.byId(screen, "wifi_lianjie_listView1").isShown());
		assertFalse(Phone.byId(screen, "wifi_checkBox1").isShown());
		Phone.tap(Phone.byId(screen, "wifi_layout1"));
		assertTrue(Phone.byId(screen, "wifi_lianjie_listView1").isShown());
		// the switch turns the radio off
		Phone.tap(Phone.byId(screen, "wifi_checkBox1"));
		// The tap must reach WifiManager and turn the radio off.
		assertFalse(phone.wifi.isWifiEnabled());
		// the menu opens; back closes it first, then asks for a second back
		screen.onMenuOpened(0, null);
		Phone.run(500);
		assertTrue(((WifiActivity) screen).getMenuView().isShown());
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Clearing toasts makes the null check below refer to the first back press alone.
		ShadowToast.reset();
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(((WifiActivity) screen).getMenuView().isShown());
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(screen.getString(R.string.app_exit), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mapTabMarksTheSharedNetworksNearby() throws Exception {
		phone = new Phone(true, "Cafe-Free");
		Phone.api("act=subwifi&ssid=Shop-Near&mac=aa:bb:cc:00:00:01&psk=secret9&lat=22.5436&lon=114.0583");
		Phone.api("act=subwifi&ssid=Far-Away&mac=aa:bb:cc:00:00:02&psk=x&lat=39.9&lon=116.4");
		final Activity screen = Phone.start(new Intent(phone.app, WifiActivity.class));
		Phone.tap(Phone.byId(screen, "wifi_layout2"));
		// The map comes back as Object; its markers and their positions are read from the fields
		// "overlays" and "position".
		final Object map = ((MapView) Phone.byId(screen, "bmapView")).getMap();
		assertTrue(Phone.until(() -> {
			List<?> markers = ReflectionHelpers.getField(map, "overlays");
			// Exactly one marker, at the first network's latitude, means the second network is
			// left off the map.
			return markers.size() == 1
					&& ((LatLng) ReflectionHelpers.getField(markers.get(0), "position")).latitude == 22.5436;
		}, 10000));
	}

	@Test
	public void meTabShowsTheUsersData() throws Exception {
		phone = new Phone(true, "Cafe-Free");
		String sign = register(phone);
		// Credits 7 gold to this device's sign on the server before the screen loads it.
		phone.server.addGold(sign, 7);
		final Activity screen = Phone.start(new Intent(phone.app, WifiActivity.class));
		Phone.tap(Phone.byId(screen, "wifi_layout3"));
		// The me tab's rows are found by the numeric ids 600 and 610, not by resource names.
		final View goldRow = screen.findViewById(600);
		assertTrue(goldRow.isShown());
		assertTrue(Phone.until(() -> Phone.texts(goldRow).contains("7金币"), 5000));
		assertEquals("今日未签", ((TextView) screen.findViewById(610).findViewById(R.id.laytext)).getText().toString());
	}
}
