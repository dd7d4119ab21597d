/*
 * Drives the settings hub activity and its feedback screen through the Robolectric Phone harness
 * against the test server held by phone.server. setUp registers the device with
 * WifiMyActivityTest.register, so the sign and the static network flags are set before any
 * activity starts, and tearDown stops the phone. The first test taps each settings row and follows
 * the web pages, the about and guide screens, the update offer and the news switch. The second
 * test covers the refusal of empty text, a message reaching the server inbox, and the toast shown
 * when the server cannot be reached.
 */
package org.obsaza.soft.wifi.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obsaza.soft.wifi.Phone;
import org.obsaza.soft.wifi.util.ApiUrls;
import org.obsaza.soft.wifi.util.StoragePaths;
import org.obsaza.soft.wifi.webutils.WebViewUtil;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetHubActivityTest {
	private Phone phone;

	@Before
	public void setUp() throws Exception {
		phone = new Phone(true, "Cafe-Free");
		WifiMyActivityTest.register(phone);
	}

	@After
	public void tearDown() {
		phone.stop();
	}

	/**
	 * Lets a second of simulated time pass, taps the view with the given id and returns the next
	 * activity intent the phone recorded, or null when the tap started nothing; callers pass that
	 * intent to Phone.start when they need the page itself.
	 */
	private Intent tapped(Activity a, int id) throws Exception {
		Phone.run(1000);
		Phone.tap(a.findViewById(id));
		return phone.nextStarted();
	}

	@Test
	public void settingsRowsOpenPagesAboutGuideUpdateAndNewsSwitch() throws Exception {
		Activity hub = Phone.start(new Intent(phone.app, SetHubActivity.class));
		// Each pair maps a row id, kept as a decimal string and parsed below, to the URL its web
		// page must receive in the "url" extra.
		String[][] pages = { { "600", ApiUrls.getCancelShareUrl() }, { "620", ApiUrls.getAgreementUrl() },
				{ "621", ApiUrls.getSecretUrl() }, { "622", ApiUrls.getRuleUrl() } };
		for (String[] p : pages) {
			Intent web = tapped(hub, Integer.parseInt(p[0]));
			assertEquals(WebViewUtil.class.getName(), web.getComponent().getClassName());
			assertEquals(p[1], web.getStringExtra("url"));
		}
		// Row 620 is tapped again and its page actually started, so the loaded page's text is
		// checked and not only the intent.
		Intent web = tapped(hub, 620);
		Activity page = Phone.start(web);
		assertTrue(Phone.until(() -> Phone.texts(page.getWindow().getDecorView()).toString().contains("用户服务协议"), 5000));
		assertEquals(SuggestionFeedback.class.getName(), tapped(hub, 610).getComponent().getClassName());

		// About and, from it, the feature guide.
		Phone.current = hub;
		// The about page must show the versionName read from the package manager, so the check
		// follows whatever version the build declares.
		Intent about = tapped(hub, 612);
		Activity aboutPage = Phone.start(about);
		String version = phone.app.getPackageManager().getPackageInfo(phone.app.getPackageName(), 0).versionName;
		assertTrue(Phone.texts(aboutPage.getWindow().getDecorView()).contains(version));
		Activity guide = Phone.start(tapped(aboutPage, 600));
		assertEquals(FunctionIntroduction.class, guide.getClass());

		// The update check: the server offers a newer version, the user takes it, the installer opens.
		Phone.current = hub;
		// The server is told to offer version code 999 named 9.9; the dialog title below must
		// carry that name.
		phone.server.setLatestVersion(999, "9.9");
		Phone.run(1000);
		Phone.tap(hub.findViewById(611));
		assertTrue(Phone.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000));
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本 9.9", shadowOf(offer).getTitle().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button starts a download, and this polls the started intents until a VIEW
		// intent for update.apk in the download directory appears, which is the installer being
		// opened.
		assertTrue(Phone.until(() -> {
			Intent i = phone.nextStarted();
			return i != null && Intent.ACTION_VIEW.equals(i.getAction())
					&& i.getData().getPath().equals(StoragePaths.appDownDir + "update.apk");
		}, 10000));

		// The news switch.
		CheckBox news = (CheckBox) Phone.byId(hub.findViewById(630), "laybox");
		// The switch starts unchecked; one click must write showNews=false to the wifiinfo
		// preferences, which are read here with a default of true so that a missing key fails the
		// check.
		assertFalse(news.isChecked());
		news.performClick();
		assertFalse(phone.app.getSharedPreferences("wifiinfo", Context.MODE_PRIVATE).getBoolean("showNews", true));
	}

	@Test
	public void feedbackCountsChecksPostsAndIsKept() throws Exception {
		Activity fb = Phone.start(new Intent(phone.app, SuggestionFeedback.class));
		// Submitting with the opinion field empty only shows a toast and keeps the screen open.
		Phone.tap(Phone.byId(fb, "sug_sub_linear"));
		assertEquals("请写上您的宝贵意见再提交。", ShadowToast.getTextOfLatestToast());
		assertFalse(fb.isFinishing());
		((EditText) Phone.byId(fb, "myset_suggestionback_editText1")).setText("连接很快，谢谢");
		Phone.run(200);
		// The counter is read after 200 ms of simulated time, so the update caused by the typed
		// text has been shown.
		assertEquals("193", Phone.texts(Phone.byId(fb, "suggest_num")).get(0));
		((EditText) Phone.byId(fb, "myset_suggestionback_editText2")).setText("me@example.com");
		Phone.run(1000);
		Phone.tap(Phone.byId(fb, "sug_sub_linear"));
		// A successful submit finishes the screen at once, while the thank-you toast and the inbox
		// entry, written as "<address>: text", arrive later and are polled.
		assertTrue(fb.isFinishing());
		assertTrue(Phone.until(() -> "相信有您的回馈，我们会做的更好！".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertTrue(phone.server.inbox().toString(), phone.server.inbox().toString().contains("<me@example.com>: 连接很快，谢谢"));

		// The server can't be reached: the user is told the network is lost.
		java.net.ServerSocket closed = new java.net.ServerSocket(0);
		// A free port is taken from a socket bound to port 0 and then released, so requests routed
		// through http.proxyPort reach a port where nothing listens and fail to connect.
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		closed.close();
		Activity again = Phone.start(new Intent(phone.app, SuggestionFeedback.class));
		((EditText) Phone.byId(again, "myset_suggestionback_editText1")).setText("还会再来");
		Phone.tap(Phone.byId(again, "sug_sub_linear"));
		assertTrue(Phone.until(() -> "网络已断开,请重新连接".equals(ShadowToast.getTextOfLatestToast()), 5000));
	}
}
