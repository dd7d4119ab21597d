/*
 * Drives the main screen's header through a simulated phone, with its access points, server, clock
 * and network time, under Robolectric, and checks what each header action leads to. Every test
 * builds a fresh Phone, then calls startConnected, which starts WifiConnectActivity, joins a
 * network and waits for the static WifiListHeader.connectionStatus. Only after that do open() or
 * direct taps reach the header's buttons. Results are read from several places: the next started
 * intent, popups (reached by reflection where private), the latest toast, the notification shadow
 * and the phone's server. The gold tests share counting() and claimed(), which assume the gold
 * screen is the current activity.
 */
package org.obsaza.soft.wifi.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.nio.file.Files;

import org.YiDont.soft.wifi.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obsaza.soft.wifi.Phone;
import org.obsaza.soft.wifi.authentication.AuthenticationWiFi;
import org.obsaza.soft.wifi.util.SystemInfoHelper;
import org.obsaza.soft.wifi.view.WifiSharePopup;
import org.obsaza.soft.wifi.webutils.WebViewUtil;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.baidu.mapapi.model.LatLng;

import appserver.AppServer;

/**
 * The header of the main screen and what it opens: online check, share popup, safety check, speed test, gold. The gold
 * count reads the phone's clock: here, the simulated one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = { "org.obsaza.soft.wifi.connect.EarnGold", "org.obsaza.soft.wifi.connect.StartTimeSyncTask" })
public class WifiListHeaderTest {
	// Rebuilt in setUp for every test, so server scores, the portal switch and shared passwords
	// never carry from one test to the next.
	private Phone phone;
	private WifiConnectActivity main;

	@Before
	public void setUp() throws Exception {
		// The phone offers the two named access points, and the tests join "Home-WPA2".
		phone = new Phone(true, "Cafe-Free", "Home-WPA2");
	}

	@After
	public void tearDown() {
		// Runs even when a test fails, since JUnit always calls @After methods.
		phone.stop();
	}

	/** Starts the main screen, joins the access point and waits for the header's online check. */
	private void startConnected(String ssid, final String status) throws Exception {
		// Phone.start returns a plain Activity, so it is cast to reach the header view and its
		// popup.
		main = (WifiConnectActivity) Phone.start(new Intent(phone.app, WifiConnectActivity.class));
		phone.connect(ssid);
		// Phone.until polls the condition until it holds or the limit passes, and returns false in
		// the second case, which the assert turns into a failure. The status is a static field of
		// WifiListHeader, read here without any reference to the header.
		assertTrue(Phone.until(() -> status.equals(WifiListHeader.connectionStatus), 10000));
	}

	private Activity open(String headerButton) throws Exception {
		// The button is found by its resource name. The intent the tap fires is then started, so
		// the caller gets the screen that button opens rather than just the intent.
		Phone.tap(Phone.byId(main, headerButton));
		Intent next = phone.nextStarted();
		return Phone.start(next);
	}

	private static int icon(View v) {
		// Compares by the resource id the drawable was made from, so tests check against
		// R.drawable constants; the cast fails if the view isn't an ImageView.
		return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void loginPageInTheWayPostsLoginNotificationUntilOnline() throws Exception {
		// The portal is switched on before joining, so the header's first online check meets the
		// login page and settles on "authentication" instead of "yes".
		phone.server.setPortal(true);
		startConnected("Home-WPA2", "authentication");
		NotificationManager nm = (NotificationManager) phone.app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Exactly one notice: the login prompt for the joined SSID.
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		android.app.Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("点击登录Home-WPA2", shadowOf(n).getContentTitle().toString());
		// The notice's pending intent must open the web view in login mode, with
		// needAuthentication set.
		Intent login = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(WebViewUtil.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("needAuthentication", false));
		// logged in at the portal: the re-check finds the Internet and clears the notice
		phone.server.setPortal(false);
		// Only the refresh tap triggers a new check once the portal is off. The status, the
		// notification and the header label are then awaited in that order.
		Phone.tap(Phone.byId(main, "wifi_refresh_layout"));
		assertTrue(Phone.until(() -> "yes".equals(WifiListHeader.connectionStatus), 15000));
		assertTrue(Phone.until(() -> shadowOf(nm).getAllNotifications().isEmpty(), 5000));
		assertTrue(Phone.texts(main.getWindow().getDecorView()).contains("已连接"));
	}

	/** Offers to share the joined network; the app has no password for it, so the user types it. */
	private View shareTyped(String password) throws Exception {
		// Set before the main screen starts.
		WifiConnectActivity.lastLocation = new LatLng(22.5431, 114.0579); // the start screen's fix
		startConnected("Home-WPA2", "yes");
		Phone.tap(Phone.byId(main, "wifi_current_layout"));
		WifiSharePopup popup = main.headerView.popupMenu;
		assertTrue(popup.isShowing());
		View content = popup.getContentView();
		// An unshared network offers sharing on this button; after a share the same view reads
		// "WiFi已共享".
		assertEquals("点此共享WiFi", ((TextView) content.findViewById(R.id.wifi_popup_btn_login)).getText().toString());
		content.findViewById(R.id.wifi_popup_btn_login).performClick();
		// Gives the click time to open the password popup. The popup is private, so its view is
		// reached by reflection on the field "inputPopup".
		Phone.run(500);
		View input = ReflectionHelpers.<android.widget.PopupWindow>getField(popup, "inputPopup").getContentView();
		((TextView) input.findViewById(R.id.sharewifi_pwd_editText2)).setText(password);
		input.findViewById(R.id.sharewifi_dialog__save).performClick();
		// The caller keeps the share popup's content view so it can read the button's later labels
		// without searching the popup again.
		assertEquals("正在验证您输入的密码", ShadowToast.getTextOfLatestToast());
		return content;
	}

	@Test
	public void sharesTypedPasswordThenAuthenticatesAndDisconnects() throws Exception {
		View content = shareTyped("secret-pass");
		WifiSharePopup popup = main.headerView.popupMenu;
		// Joining again after the typed password is the step that sends the share; the server
		// stores the key under the access point's BSSID, which is read next.
		phone.connect("Home-WPA2"); // the phone joins again with it
		String mac = phone.wifi.getConnectionInfo().getBSSID();
		assertTrue(Phone.until(() -> "secret-pass".equals(phone.server.sharedPsk(mac)), 20000));
		assertTrue(Phone.until(() -> "恭喜你，共享成功！".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertTrue(Phone.until(() -> main.headerView.shareIcon.getVisibility() == View.VISIBLE, 5000)); // the header marks it shared
		// shared now: the popup offers authentication
		Phone.tap(Phone.byId(main, "wifi_current_layout"));
		// The same content view is reused: the popup is re-shown, not rebuilt, so its button text
		// reflects the new shared state.
		assertEquals("WiFi已共享", ((TextView) content.findViewById(R.id.wifi_popup_btn_login)).getText().toString());
		content.findViewById(R.id.wifi_popup_btn_authentication).performClick();
		assertEquals(AuthenticationWiFi.class.getName(), phone.nextStarted().getComponent().getClassName());
		Phone.tap(Phone.byId(main, "wifi_current_layout"));
		// Disconnecting both hides the popup and turns the header's label from "已连接" to "未连接".
		content.findViewById(R.id.wifi_popup_btn_disconnect).performClick();
		assertTrue(!popup.isShowing());
		assertTrue(Phone.until(() -> Phone.texts(main.getWindow().getDecorView()).contains("未连接"), 3000));
		assertTrue(!Phone.texts(main.getWindow().getDecorView()).contains("已连接"));
	}

	@Test
	public void shareAnsweredByALoginPageEndsAsAFailedShare() throws Exception {
		shareTyped("secret-pass");
		phone.server.setPortal(true); // the network's login page now answers every request
		phone.connect("Home-WPA2");
		// showedToast looks at every toast shown, not just the latest, so a later toast can't hide
		// the failure message.
		assertTrue(Phone.until(() -> ShadowToast.showedToast("共享失败，请检查网络情况"), 20000));
	}

	@Test
	public void safetyCheckEndsEachRowAndSpotsArpSpoofingOnRecheck() throws Exception {
		// A fake ARP table in the column layout of the kernel's, with one row for the gateway. The
		// static field arpTable is pointed at the temp file so SystemInfoHelper reads it instead.
		File arp = File.createTempFile("arp", "");
		String head = "IP address       HW type     Flags       HW address            Mask     Device\n";
		Files.write(arp.toPath(), (head + "192.168.1.1      0x1         0x2         14:75:90:00:00:01     *        wlan0\n").getBytes());
		ReflectionHelpers.setStaticField(SystemInfoHelper.class, "arpTable", arp.getPath());
		startConnected("Home-WPA2", "yes");
		final WifiConnectMenu1 check = (WifiConnectMenu1) open("wifi_listview_head_menu1");
		// The recheck row appears only when every check has ended, hence the long wait.
		assertTrue(Phone.until(() -> check.recheckLayout.getVisibility() == View.VISIBLE, 40000));
		for (ImageView row : check.statusIcons) {
			assertEquals(View.VISIBLE, row.getVisibility());
			assertEquals(R.drawable.check_success, icon(row)); // connected, online, DNS x2, ARP, WPA2
		}
		// The gateway's hardware address shown is the one from the fake table's row.
		assertEquals("14:75:90:00:00:01", check.hwAddressText.getText().toString());
		// another device answers for the gateway now
		Files.write(arp.toPath(), (head + "192.168.1.1      0x1         0x2         02:de:ad:be:ef:01     *        wlan0\n").getBytes());
		// After the rewrite the gateway's address differs from the one seen on the first check,
		// and the recheck reads the file again.
		Phone.tap(Phone.byId(check, "wifi_head_layout_recheck_btn"));
		assertTrue(Phone.until(() -> check.recheckLayout.getVisibility() == View.VISIBLE, 40000));
		// Going by the row order noted above, index 4 is the ARP row and turns to an error, while
		// index 5, WPA2, stays a success.
		assertEquals(R.drawable.check_error, icon(check.statusIcons[4]));
		assertEquals(R.drawable.check_success, icon(check.statusIcons[5]));
	}

	@Test
	public void reportNeedsAReasonAndReachesTheServer() throws Exception {
		// Registers the phone with the server before the report is sent, as counting() does before
		// claiming gold.
		new org.obsaza.soft.wifi.WifiRegister(phone.app).register(1);
		startConnected("Home-WPA2", "yes");
		WifiConnectMenu1 check = (WifiConnectMenu1) open("wifi_listview_head_menu1");
		Phone.tap(Phone.byId(check, "child_layout_report"));
		assertTrue(check.reportPopup.isShowing());
		View form = check.reportPopup.getContentView();
		form.findViewById(R.id.wifi_report_submit).performClick();
		// Submitting with no reason chosen only toasts; picking the first radio row is what lets
		// the second submit reach the server's inbox.
		assertEquals("请选择举报类型！", ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.radio_layout1).performClick();
		form.findViewById(R.id.wifi_report_submit).performClick();
		assertTrue(Phone.until(() -> phone.server.inbox().toString().contains("report on Home-WPA2"), 10000));
	}

	@Test
	public void speedTestDownloadsServerUrlAndStopsAndRestarts() throws Exception {
		startConnected("Home-WPA2", "yes");
		final WifiConnectMenu2 test = (WifiConnectMenu2) open("wifi_listview_head_menu2");
		// The test URL is built from the server's base address, so the download hits the simulated
		// server.
		assertEquals(AppServer.BASE + "speedtest.bin", test.testUrl);
		Phone.tap(test.checkButton);
		// it downloads again and again until it has 20 samples, then offers a new test
		assertTrue(Phone.until(() -> test.samples.size() >= 20 && test.downloadHandler == null, 30000));
		assertEquals("重新测速", test.checkButton.getText().toString());
		// The rate label is digits and dots followed by k or m and "/s", for example "3722k/s".
		assertTrue(test.checkLabel.getText().toString().matches("[0-9.]+[km]/s"));
		// Cleared to "-" so the next wait can only pass once the second run writes a new rate.
		test.checkLabel.setText("-");
		Phone.tap(test.checkButton); // again
		assertTrue(Phone.until(() -> test.checkLabel.getText().toString().matches("[0-9.]+[km]/s") && test.samples.size() >= 20, 30000));
		assertTrue(Phone.until(() -> test.downloadHandler == null, 30000));
		// the dial falls from the top of its scale to 3722 k/s and comes to rest there
		test.progressBar.setProgress(5120);
		Phone.run(6000);
		test.progressBar.setProgress(3722);
		assertTrue(Phone.until(() -> ReflectionHelpers.getField(test.progressBar, "currentAngle")
				.equals(ReflectionHelpers.getField(test.progressBar, "targetAngle")), 3000));
		// a slow sample is drawn inside the curve's view
		test.curveView.clearSamples();
		test.curveView.addSample(1);
		// The Canvas subclass records the last point drawn instead of painting it. The bitmap
		// takes the view's size, so the view must already be laid out, because createBitmap
		// rejects a zero width or height.
		final float[] point = new float[2];
		test.curveView.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(test.curveView.getWidth(),
				test.curveView.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawPoint(float x, float y, android.graphics.Paint paint) {
				point[0] = x;
				point[1] = y;
			}
		});
		// The message shows the drawn point if it lands outside the view: x must be below the
		// width and y strictly between 0 and the height.
		assertTrue(point[0] + "," + point[1], point[0] < test.curveView.getWidth() && point[1] > 0 && point[1] < test.curveView.getHeight());
	}

	/** The gold screen, counting online time on a network another phone shared. Returns the online time's view. */
	private TextView counting() throws Exception {
		new org.obsaza.soft.wifi.WifiRegister(phone.app).register(1);
		// Another device ("imei=other") shares Home-WPA2 under the BSSID used in the ARP test, so
		// this phone's time is counted on someone else's shared network.
		Phone.api("act=subwifi&ssid=Home-WPA2&psk=shared-pass&imei=other&mac=14:75:90:00:00:01");
		startConnected("Home-WPA2", "yes");
		final TextView time = (TextView) Phone.byId(open("wifi_listview_head_menu3"), "wifi_head_layout2_time");
		// The count starts at "0分钟".
		assertTrue(Phone.until(() -> time.getText().toString().contains("0分钟"), 10000));
		// The claim checks rely on the network time of the count's start having been fetched
		// within this second.
		Phone.run(1000); // the network time of the count's start is asked meanwhile
		return time;
	}

	private static boolean claimed(final String toast) throws Exception {
		// Acts on Phone.current, so the gold screen must still be the current activity.
		Phone.byId(Phone.current, "wifi_head_layout2_get_gold_btn").performClick();
		return Phone.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 5000);
	}

	@Test
	public void onlineTimeOnSharedNetworkIsShownAndUnderTenPointsNotClaimed() throws Exception {
		counting();
		// At zero minutes there is nothing to claim.
		assertTrue(claimed("暂无积分可领取"));
		Phone.leave(); // the gold screen, once closed, hears no more of the gold
		// None of the receivers still registered for the gold broadcast is the gold screen's, so
		// it unregistered on leaving.
		for (android.content.BroadcastReceiver r : shadowOf(phone.app).getReceiversForIntent(new Intent("broadcase.getgold.service")))
			assertFalse(r instanceof GoldBroadcastReceiver);
	}

	private String sign() {
		// The wifi sign kept in the app's prefs is the key the server keeps this phone's score
		// under.
		return new org.obsaza.soft.wifi.util.ConfigPrefs(phone.app).getWifiSign();
	}

	@Test
	public void countedMinutesOnASharedNetworkAreClaimed() throws Exception {
		final TextView time = counting();
		int score = phone.server.score(sign());
		// Moves the simulated clock forward for the whole process.
		ShadowSystemClock.advanceBy(Duration.ofMinutes(11)); // online for eleven minutes
		assertTrue(Phone.until(() -> time.getText().toString().endsWith("11分钟"), 3000));
		// Eleven minutes give 11 points, and the server score rises by the same amount, checked
		// next.
		assertTrue(claimed("领取成功,获得11积分"));
		assertEquals(score + 11, phone.server.score(sign()));
		assertTrue(Phone.until(() -> time.getText().toString().endsWith("0小时0分钟"), 3000)); // the next count
	}

	@Test
	public void claimIsRefusedWhenThePhonesClockRanAhead() throws Exception {
		final TextView time = counting();
		int score = phone.server.score(sign());
		// Only the phone's clock is pushed ahead. The count still shows 11 minutes, yet the claim
		// is refused and the server score is left unchanged.
		phone.setClockAhead(11 * 60000L);
		assertTrue(Phone.until(() -> time.getText().toString().endsWith("11分钟"), 3000));
		assertTrue(claimed("计时异常,本次计时作废"));
		assertEquals(score, phone.server.score(sign()));
	}

	@Test
	public void countStartsAgainWhenTheNetworkTimeOfItsStartCantBeHad() throws Exception {
		// No network time can be had while the count starts, so the count has no start time to
		// check against.
		phone.networkTimeLost = true;
		final TextView time = counting();
		phone.networkTimeLost = false;
		phone.setClockAhead(11 * 60000L);
		// Once the time is back and the clock runs ahead, the count restarts from zero, so nothing
		// can be claimed.
		Phone.run(2000);
		assertTrue(time.getText().toString().endsWith("0小时0分钟"));
		assertTrue(claimed("暂无积分可领取"));
	}
}
