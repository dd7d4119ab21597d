/*
 * Tests the main Wi-Fi list screen job by job: listing and grouping scanned networks, connecting
 * to open and locked ones, the Wi-Fi switch with its SIM branch, the menu key, and networks made
 * free by passwords shared nearby. open copies the raw device and landdivide databases into the
 * files folder first, as the launcher does, so vendor icons and area codes can be found. Scans are
 * driven by setting the shadow WifiManager's results and then either tapping refresh or waiting
 * just past the 30 second rescan. The list helpers read the adapter's items for order and text,
 * and the visible child rows for taps. Each test builds its own phone, which tearDown stops.
 */
package org.obsaza.soft.wifi.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.UnUnited;
import org.obsaza.soft.wifi.bean.WifiInfoParcelable;
import org.obsaza.soft.wifi.bean.WifiInfoSerializable;
import org.obsaza.soft.wifi.database.WifiInfoDatabase;
import org.obsaza.soft.wifi.mobiledata.MobileData;
import org.obsaza.soft.wifi.my.SetHubActivity;
import org.obsaza.soft.wifi.view.WiFiEditText;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obsaza.soft.wifi.Phone;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WifiConnectActivityTest {
	private Phone phone;

	@After
	public void tearDown() {
		phone.stop();
	}

	@Test
	public void listsTheNetworksInRange() throws Exception {
		// One open and one locked network, so each section title counts one.
		phone = new Phone(true, "Cafe-Free", "Home-WPA2");
		final Activity screen = Phone.start(new Intent(phone.app, WifiConnectActivity.class));
		assertTrue(Phone.until(() -> {
			List<String> texts = Phone.texts(screen.getWindow().getDecorView());
			return texts.contains("Cafe-Free") && texts.contains("Home-WPA2");
		}, 5000));
		List<String> texts = Phone.texts(screen.getWindow().getDecorView());
		// Section titles carry their counts in brackets, and listing sees them alongside the
		// network names.
		assertTrue(texts.contains("免费WiFi(1)"));
		assertTrue(texts.contains("加密WiFi(1)"));
	}

	// ---- the launcher's and the system's parts

	/** What the launcher does first (StartActivity copies the city and vendor databases), then the main screen. */
	private WifiConnectActivity open() throws Exception {
		// REPLACE_EXISTING lets open run twice in one test, as switchOffDependsOnTheSim and the
		// header test do. Each raw resource is looked up by its name.
		for (String db : new String[] { "device", "landdivide" })
			Files.copy(phone.app.getResources().openRawResource(phone.app.getResources().getIdentifier(db, "raw", phone.app.getPackageName())),
					new File(phone.app.getFilesDir(), db + ".db").toPath(), StandardCopyOption.REPLACE_EXISTING);
		return (WifiConnectActivity) Phone.start(new Intent(phone.app, WifiConnectActivity.class));
	}

	private static boolean shows(Activity a, String text) {
		return Phone.texts(a.getWindow().getDecorView()).contains(text);
	}

	/** The list as the adapter holds it: section titles and network names. */
	private static List<String> listed(Activity a) {
		// Only WifiInfoParcelable items are taken. An item with a nonius is a section title;
		// otherwise its SSID is used, with an empty string when it holds no network and "null"
		// from String.valueOf for a null SSID.
		ListView list = (ListView) Phone.byId(a, "wifi_lianjie_listView1");
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			if (o instanceof WifiInfoParcelable)
				out.add(((WifiInfoParcelable) o).getNonius() != null ? ((WifiInfoParcelable) o).getNonius()
						: ((WifiInfoParcelable) o).getWifiInfo() == null ? "" : String.valueOf(((WifiInfoParcelable) o).getWifiInfo().getSSID()));
		}
		return out;
	}

	/** The row of the network with this name, scrolled into view. */
	private static View rowOf(Activity a, String ssid) throws Exception {
		ListView list = (ListView) Phone.byId(a, "wifi_lianjie_listView1");
		// The index is a position in the adapter. ListView positions count header views first, so
		// they are added before scrolling.
		int at = listed(a).indexOf(ssid);
		if (at < 0) return null;
		list.setSelection(at + list.getHeaderViewsCount());
		// Gives the list time to lay out the scrolled rows before the children are searched.
		Phone.run(200);
		return shownRow(list, ssid);
	}

	/** The row of the network with this name among those on screen. */
	private static View shownRow(ListView list, String ssid) {
		// Only visible children that hold the type1 left view count as network rows, which leaves
		// out section titles and headers.
		for (int i = 0; i < list.getChildCount(); i++)
			if (list.getChildAt(i).findViewById(R.id.wifi_listview_item_type1_left) != null
					&& Phone.texts(list.getChildAt(i)).contains(ssid)) return list.getChildAt(i);
		return null;
	}

	/** The row part that connects (its left side). */
	private static View row(Activity a, String ssid) throws Exception {
		View r = rowOf(a, ssid);
		if (r == null) return null;
		View v = r.findViewById(R.id.wifi_listview_item_type1_left);
		// Every row holds both layouts. The type2 left part is returned when the type1 one is
		// hidden, as it is on the locked rows in these tests.
		return v.isShown() ? v : r.findViewById(R.id.wifi_listview_item_type2_left);
	}

	/** The network the app last asked the phone to join. */
	private WifiConfiguration enabled() {
		// The shadow records the last enabled network as a pair whose first value is the network
		// id. That id is matched against the configured networks, giving null when none matches.
		int id = shadowOf(phone.wifi).getLastEnabledNetwork().first;
		for (WifiConfiguration c : phone.wifi.getConfiguredNetworks())
			if (c.networkId == id) return c;
		return null;
	}

	/**
	 * A scan entry with a strong signal of -50 dBm on 2412 MHz, channel 1. The capabilities decide
	 * its group: plain [ESS] is counted free and a WPA2 entry locked.
	 */
	private static ScanResult ap(String ssid, String bssid, String caps) {
		ScanResult r = new ScanResult();
		r.SSID = ssid;
		r.BSSID = bssid;
		r.capabilities = caps;
		r.level = -50;
		r.frequency = 2412;
		return r;
	}

	// ---- job 1: the list

	@Test
	public void listFollowsNewScansWithVendorIcons() throws Exception {
		phone = new Phone(true, "Cafe-Free", "Home-WPA2");
		final WifiConnectActivity screen = open();
		assertTrue(Phone.until(() -> shows(screen, "Cafe-Free"), 5000));
		// a TP-LINK router (vendor prefix 00-0A-EB in device.db) comes in range: the 30 s rescan lists it
		List<ScanResult> now = new ArrayList<ScanResult>(phone.wifi.getScanResults());
		// The BSSID's vendor prefix is one found in device.db, which decides the row's icon.
		now.add(ap("Office", "00:0a:eb:12:34:56", "[WPA2-PSK-CCMP][ESS]"));
		shadowOf(phone.wifi).setScanResults(now);
		// 31 seconds is just past the periodic rescan, which lists the new network without any
		// tap.
		assertTrue(Phone.until(() -> listed(screen).contains("Office"), 31000));
		assertTrue(listed(screen).contains("加密WiFi(2)"));
		ImageView icon = (ImageView) rowOf(screen, "Office").findViewById(R.id.wifi_listview_item_type2_device);
		// The icon is checked by the resource it was created from.
		assertEquals(R.drawable.wifi_device_tp_link, shadowOf(icon.getDrawable()).getCreatedFromResId());
		// another one, found at once with the refresh button
		now.add(ap("Kiosk", "02:00:00:00:00:09", "[ESS]"));
		shadowOf(phone.wifi).setScanResults(now);
		((ListView) Phone.byId(screen, "wifi_lianjie_listView1")).setSelection(0); // back to the top
		Phone.run(200);
		// The refresh lists the new entry within three seconds, well before the next rescan.
		Phone.tap(Phone.byId(screen, "wifi_refresh_layout"));
		assertTrue(Phone.until(() -> listed(screen).contains("Kiosk") && listed(screen).contains("免费WiFi(2)"), 3000));
	}

	@Test
	public void emptyScanAfterLockedOnlyOneSaysNoSignal() throws Exception {
		phone = new Phone(true);
		// A single locked network, none open.
		shadowOf(phone.wifi).setScanResults(java.util.Collections.singletonList(ap("Home-WPA2", "02:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]")));
		final WifiConnectActivity screen = open();
		// The free group is still titled, with a count of zero.
		assertTrue(Phone.until(() -> listed(screen).contains("Home-WPA2") && listed(screen).contains("免费WiFi(0)"), 5000));
		shadowOf(phone.wifi).setScanResults(new ArrayList<ScanResult>()); // out of range of all
		Phone.tap(Phone.byId(screen, "wifi_refresh_layout"));
		// An empty scan gives the no-signal toast, and the list empties completely, section titles
		// included.
		assertTrue(Phone.until(() -> "获取不到任何WiFi信号".equals(ShadowToast.getTextOfLatestToast()), 3000));
		assertEquals("[]", listed(screen).toString());
	}

	/** Grouping: free ("f") before locked, a counted header per group, and each row pointing at its header (sticky title). */
	@Test
	public void groupsAndSectionHeaders() throws Exception {
		phone = new Phone(true);
		List<String> texts = new ArrayList<String>();
		// Each string gives the statuses of the networks in order: f free, l locked.
		for (String statuses : new String[] { "lfl", "ll", "ff" }) {
			List<WifiInfoSerializable> in = new ArrayList<WifiInfoSerializable>();
			for (char c : statuses.toCharArray()) {
				WifiInfoSerializable w = new WifiInfoSerializable();
				w.setSSID("n" + in.size());
				w.setStatus(String.valueOf(c));
				in.add(w);
			}
			// groupByStatus puts free before locked, and toParcelables makes the rows. Each
			// network row's noniusPosition is the index of its section title within those rows.
			List<Serializable> grouped = new ArrayList<Serializable>(ScanWifiService.groupByStatus(in));
			ArrayList<WifiInfoParcelable> rows = ScanWifiService.toParcelables(grouped);
			StringBuilder b = new StringBuilder();
			for (WifiInfoParcelable p : rows) {
				if (p.getNonius() != null) {
					b.append(p.getNonius()).append(' ');
				} else {
					String header = rows.get(p.getWifiInfo().getNoniusPosition()).getNonius();
					// Prints status, then >, then the first two characters of the row's title, so
					// a row filed under the wrong group shows at once.
					b.append(p.getWifiInfo().getStatus()).append('>').append(header.substring(0, 2)).append(' ');
				}
			}
			texts.add(b.toString().trim());
		}
		assertEquals("免费WiFi(1) f>免费 加密WiFi(2) l>加密 l>加密", texts.get(0));
		// An empty group still gets its title and one row pointing at it.
		assertEquals("免费WiFi(0) fnull>免费 加密WiFi(2) l>加密 l>加密", texts.get(1));
		assertEquals("免费WiFi(2) f>免费 f>免费 加密WiFi(0) lnull>加密", texts.get(2));
	}

	/** A row's menu opened far down the scrolled list closes when a locked network is tapped next (on a tall screen). */
	@Test
	@org.robolectric.annotation.Config(qualifiers = "h800dp")
	public void rowMenuFarDownTheListClosesOnTheNextTap() throws Exception {
		// Twenty-four networks are enough to push Net-22 far down the list on the tall screen, and
		// even-numbered ones are open.
		String[] names = new String[24]; // every other one open
		for (int i = 0; i < names.length; i++)
			names[i] = "Net-" + i;
		phone = new Phone(true, names);
		final WifiConnectActivity screen = open();
		assertTrue(Phone.until(() -> rowOf(screen, "Net-22") != null, 5000));
		Phone.tap(Phone.byId(screen, "first_img_close")); // the first-run guide
		// The right part of an open row opens that row's menu, which the adapter records as its
		// selected position.
		Phone.tap(rowOf(screen, "Net-22").findViewById(R.id.wifi_listview_item_type1_right));
		ListView list = (ListView) Phone.byId(screen, "wifi_lianjie_listView1");
		WifiListAdapter adapter = (WifiListAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// The menu is open while the list is scrolled away from the top.
		assertTrue(list.getFirstVisiblePosition() > 0 && adapter.getSelectedPosition() != -1);
		Phone.tap(shownRow(list, "Net-1").findViewById(R.id.wifi_listview_item_type2_left));
		// Tapping a locked row clears the selection back to -1, closing the menu.
		assertEquals(-1, adapter.getSelectedPosition());
	}

	/** Leaving the app ends the scanning service, and with it the scan every 30 s. */
	@Test
	public void leavingTheAppEndsThePeriodicScan() throws Exception {
		phone = new Phone(true, "Cafe-Free");
		final WifiConnectActivity screen = open();
		assertTrue(Phone.until(() -> shows(screen, "Cafe-Free"), 5000));
		// Leaving the app ends the scanning service. Old broadcasts are cleared so that only those
		// sent after leaving are checked.
		Phone.leave();
		shadowOf(phone.app).clearBroadcastIntents();
		// Runs past one full 30 second period. No broadcast with the service's exact action string
		// may appear.
		Phone.run(31000);
		for (Intent sent : shadowOf(phone.app).getBroadcastIntents())
			assertFalse("broadcase.scanwifi.service".equals(sent.getAction()));
	}

	// ---- job 2: connecting

	@Test
	public void tapOnOpenNetworkConnectsAtOnce() throws Exception {
		phone = new Phone(true, "Cafe-Free", "Home-WPA2");
		final WifiConnectActivity screen = open();
		assertTrue(Phone.until(() -> row(screen, "Cafe-Free") != null, 5000));
		Phone.tap(row(screen, "Cafe-Free"));
		assertTrue(shows(screen, "正在进行身份验证..."));
		WifiConfiguration c = enabled();
		// WifiConfiguration keeps SSIDs in double quotes.
		assertEquals("\"Cafe-Free\"", c.SSID);
		// An open network is joined with no key management.
		assertTrue(c.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
		phone.connect("Cafe-Free");
		assertTrue(Phone.until(() -> shows(screen, "Cafe-Free") && !shows(screen, "正在进行身份验证...") && !shows(screen, "未连接"), 3000));
		// Running past 11 seconds shows that a successful join leaves no timeout toast behind.
		Phone.run(11000);
		assertFalse("连接超时".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The phone joined before the main screen opened: the header names the network; after a disconnect, a later screen doesn't. */
	@Test
	public void headerShowsTheNetworkJoinedBeforeTheScreenOpened() throws Exception {
		phone = new Phone(true, "Cafe-Free", "Home-WPA2");
		// The phone joins before the screen exists, so the header must learn of it on opening.
		phone.connect("Cafe-Free");
		final WifiConnectActivity screen = open();
		final View header = Phone.byId(screen, "wifi_current_layout");
		assertTrue(Phone.until(() -> Phone.texts(header).containsAll(java.util.Arrays.asList("Cafe-Free", "已连接")), 5000));
		Phone.tap(Phone.byId(screen, "first_img_close")); // the first-run guide
		Phone.tap(header);
		// The disconnect button is clicked through the header's popupMenu field.
		screen.headerView.popupMenu.getContentView().findViewById(R.id.wifi_popup_btn_disconnect).performClick();
		Phone.leave();
		final WifiConnectActivity later = open();
		// The later screen is given three seconds before its header is checked for the
		// not-connected state.
		Phone.run(3000);
		assertTrue(Phone.texts(Phone.byId(later, "wifi_current_layout")).contains("未连接"));
	}

	@Test
	public void lockedNetworkTakesThePasswordAndKeepsIt() throws Exception {
		phone = new Phone(true, "Cafe-Free", "Home-WPA2");
		final WifiConnectActivity screen = open();
		assertTrue(Phone.until(() -> row(screen, "Home-WPA2") != null, 5000));
		// the popup's check: nothing typed, nothing joined
		Phone.tap(row(screen, "Home-WPA2"));
		PopupWindow popup = shadowOf(phone.app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		Phone.tap(popup.getContentView().findViewById(R.id.wifidialog_save));
		// Saving with an empty password only toasts and configures no network.
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		assertTrue(phone.wifi.getConfiguredNetworks().isEmpty());
		// Waits just over a second before tapping the row again.
		Phone.run(1200);
		Phone.tap(row(screen, "Home-WPA2"));
		popup = shadowOf(phone.app).getLatestPopupWindow();
		android.widget.EditText field = ((WiFiEditText) popup.getContentView().findViewById(R.id.wifidialog_pwd)).getEditText();
		field.setText("secret12");
		popup.getContentView().findViewById(R.id.isShowPWD_checkbox).performClick(); // shown, it stays a text field
		// Showing the password leaves the field's input class as plain text.
		assertEquals(android.text.InputType.TYPE_CLASS_TEXT, field.getInputType() & android.text.InputType.TYPE_MASK_CLASS);
		Phone.tap(popup.getContentView().findViewById(R.id.wifidialog_save));
		assertFalse(popup.isShowing());
		assertTrue(shows(screen, "正在进行身份验证..."));
		// The typed password becomes the pre-shared key, in double quotes as WifiConfiguration
		// keeps it.
		assertEquals("\"secret12\"", enabled().preSharedKey);
		phone.connect("Home-WPA2");
		assertTrue(Phone.until(() -> !shows(screen, "正在进行身份验证...") && !shows(screen, "未连接"), 3000));
		// the password is kept: the network is free now and a tap joins it again without asking
		Phone.tap(Phone.byId(screen, "wifi_refresh_layout"));
		// After the refresh the locked network counts as free because its password is kept.
		assertTrue(Phone.until(() -> listed(screen).contains("免费WiFi(2)"), 3000));
		// The password is stored in the database under the network's SSID and the BSSID it was
		// scanned with.
		assertEquals("secret12", WifiInfoDatabase.getInstance(phone.app).getWifiInfo("Home-WPA2", "14:75:90:00:00:01").getPWD());
		shadowOf(phone.wifi).setConnectionInfo(ShadowWifiInfo.newInstance()); // left it meanwhile
		Phone.run(1200);
		PopupWindow before = shadowOf(phone.app).getLatestPopupWindow();
		Phone.tap(row(screen, "Home-WPA2"));
		// No new popup appears, so the kept password is used without asking.
		assertTrue(before == shadowOf(phone.app).getLatestPopupWindow());
		assertEquals("\"secret12\"", enabled().preSharedKey);
	}

	@Test
	public void connectingReportsTimeoutWhenNothingJoins() throws Exception {
		phone = new Phone(true, "Cafe-Free", "Home-WPA2");
		final WifiConnectActivity screen = open();
		assertTrue(Phone.until(() -> row(screen, "Home-WPA2") != null, 5000));
		Phone.tap(row(screen, "Home-WPA2"));
		PopupWindow popup = shadowOf(phone.app).getLatestPopupWindow();
		((WiFiEditText) popup.getContentView().findViewById(R.id.wifidialog_pwd)).getEditText().setText("wrong-one");
		Phone.tap(popup.getContentView().findViewById(R.id.wifidialog_save));
		// Up to 12 seconds for the timeout toast, which leaves the header not connected and the
		// password popup showing again.
		assertTrue(Phone.until(() -> "连接超时".equals(ShadowToast.getTextOfLatestToast()), 12000));
		assertTrue(shows(screen, "未连接"));
		assertTrue(shadowOf(phone.app).getLatestPopupWindow().isShowing()); // asked again
		// the radio's retry joined nothing by itself
		assertFalse(phone.wifi.getConnectionInfo().getSSID().contains("Home-WPA2"));
		android.net.NetworkInfo net = ((android.net.ConnectivityManager) phone.app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI);
		// The connectivity service has either no Wi-Fi info or a disconnected one.
		assertTrue(net == null || !net.isConnected());
		// the kept password makes it free: a tap tries it again, and the phone's join shows
		shadowOf(phone.app).getLatestPopupWindow().dismiss();
		Phone.tap(Phone.byId(screen, "first_img_close")); // the first-run guide
		Phone.tap(Phone.byId(screen, "wifi_refresh_layout"));
		assertTrue(Phone.until(() -> listed(screen).contains("免费WiFi(2)"), 3000));
		Phone.tap(row(screen, "Home-WPA2"));
		final View header = Phone.byId(screen, "wifi_current_layout");
		// Right after the tap the header already names the network and shows it authenticating.
		assertTrue(Phone.texts(header).containsAll(java.util.Arrays.asList("Home-WPA2", "正在进行身份验证...")));
		phone.connect("Home-WPA2");
		assertTrue(Phone.until(() -> Phone.texts(header).containsAll(java.util.Arrays.asList("Home-WPA2", "已连接")), 3000));
	}

	// ---- job 3: the Wi-Fi switch

	@Test
	public void switchOffOffersMobileDataAndOnBringsTheListBack() throws Exception {
		phone = new Phone(true, "Cafe-Free", "Home-WPA2");
		final WifiConnectActivity screen = open();
		assertTrue(Phone.until(() -> shows(screen, "Cafe-Free"), 5000));
		Phone.tap(Phone.byId(screen, "first_img_close")); // the first-run guide
		// Turning the switch off turns the radio off, clears the list and opens the mobile-data
		// popup.
		Phone.tap(Phone.byId(screen, "wifi_checkBox1"));
		assertFalse(phone.wifi.isWifiEnabled());
		assertFalse(listed(screen).contains("Cafe-Free"));
		PopupWindow popup = shadowOf(phone.app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertNotNull(popup.getContentView().findViewById(R.id.rabio_open_mobile));
		Phone.tap(Phone.byId(screen, "wifi_refresh_layout")); // a refresh with the radio off offers the same popup
		// The refresh shows the same popup instance and does not make a new one.
		assertTrue(popup == shadowOf(phone.app).getLatestPopupWindow());
		// the popup's 打开WiFi: the radio comes up and finds the networks again
		Phone.tap(popup.getContentView().findViewById(R.id.rabio_open_wifi_linear));
		// Save acts on the option chosen before it, here opening Wi-Fi.
		Phone.tap(popup.getContentView().findViewById(R.id.wifidialog_save));
		assertTrue(phone.wifi.isWifiEnabled());
		assertFalse(popup.isShowing());
		assertTrue(Phone.until(() -> listed(screen).contains("Cafe-Free"), 3000));
		// The switch shows the radio on again.
		assertTrue(((android.widget.CheckBox) Phone.byId(screen, "wifi_checkBox1")).isChecked());
		// off and on again with the switch: the list comes with the next rescan
		Phone.tap(Phone.byId(screen, "wifi_checkBox1"));
		assertFalse(listed(screen).contains("Cafe-Free"));
		Phone.tap(Phone.byId(screen, "wifi_checkBox1"));
		assertTrue(phone.wifi.isWifiEnabled());
		assertFalse(shadowOf(phone.app).getLatestPopupWindow().isShowing());
		// After the switch is turned back on, the list returns only with the rescan, so the wait
		// runs past 30 seconds.
		assertTrue(Phone.until(() -> listed(screen).contains("Cafe-Free"), 31000));
	}

	/** The switch's SIM branch: with a SIM the popup leads to mobile data, without one to UnUnited. */
	@Test
	public void switchOffDependsOnTheSim() throws Exception {
		phone = new Phone(true, "Cafe-Free");
		WifiConnectActivity screen = open();
		Phone.tap(Phone.byId(screen, "first_img_close")); // the first-run guide
		Phone.tap(Phone.byId(screen, "wifi_checkBox1"));
		PopupWindow popup = shadowOf(phone.app).getLatestPopupWindow();
		// With a SIM, choosing mobile data and saving starts MobileData and finishes the list
		// screen.
		Phone.tap(popup.getContentView().findViewById(R.id.rabio_open_mobile_linear));
		Phone.tap(popup.getContentView().findViewById(R.id.wifidialog_save));
		assertEquals(MobileData.class.getName(), phone.nextStarted().getComponent().getClassName());
		assertTrue(screen.isFinishing());

		// The radio is turned on again so that the second screen's switch tap turns it off once
		// more.
		phone.wifi.setWifiEnabled(true);
		// With the SIM absent, the switch tap goes straight to UnUnited with no popup.
		shadowOf((TelephonyManager) phone.app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		screen = open();
		Phone.tap(Phone.byId(screen, "wifi_checkBox1"));
		assertEquals(UnUnited.class.getName(), phone.nextStarted().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	// ---- job 4: the menu key

	@Test
	public void menuKeyOpensTheMenuWithTheSignInState() throws Exception {
		phone = new Phone(true, "Cafe-Free");
		// Registers with the argument 1 and then waits until the sign is stored, because the
		// menu's sign-in state needs it.
		new org.obsaza.soft.wifi.WifiRegister(phone.app).register(1); // as the launcher does
		assertTrue(Phone.until(() -> new org.obsaza.soft.wifi.util.ConfigPrefs(phone.app).getWifiSign() != null, 5000));
		final WifiConnectActivity screen = open();
		screen.openOptionsMenu();
		final PopupWindow menu = shadowOf(phone.app).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		// The menu fills in the sign-in state from the server, shown here as not signed in today.
		assertTrue(Phone.until(() -> Phone.texts(menu.getContentView()).contains("今日未签"), 5000));
		// menu_item_7 starts SetHubActivity.
		Phone.tap(menu.getContentView().findViewById(R.id.menu_item_7));
		assertEquals(SetHubActivity.class.getName(), phone.nextStarted().getComponent().getClassName());
	}

	// ---- job 5: shared passwords nearby

	@Test
	public void sharedPasswordsNearbyTurnNetworksFree() throws Exception {
		phone = new Phone(true, "Cafe-Free", "Home-WPA2");
		// someone shared Home-WPA2's password near here
		Phone.api("act=subwifi&ssid=Home-WPA2&mac=14:75:90:00:00:01&psk=secret12&lat=22.5432&lon=114.0580&province=440000&city=440300");
		final WifiConnectActivity screen = open();
		assertTrue(Phone.until(() -> shows(screen, "加密WiFi(1)"), 5000));
		Phone.tap(row(screen, "Cafe-Free"));
		phone.connect("Cafe-Free");
		// Once the phone joins the open network, the app learns of the nearby share and the locked
		// network moves to the free group.
		assertTrue(Phone.until(() -> listed(screen).contains("免费WiFi(2)"), 10000));
		assertEquals("440300", WifiConnectActivity.cityCode);
		// Both codes are kept in static fields of WifiConnectActivity, so other screens can read
		// them.
		assertEquals("440000", WifiConnectActivity.provinceCode);
		View shared = rowOf(screen, "Home-WPA2").findViewById(R.id.wifi_item_type1_isshare);
		// The shared network's row shows its share mark.
		assertTrue(shared.isShown());
	}
}
