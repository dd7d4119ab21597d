/*
 * Robolectric tests in which each test builds a fresh Phone, starts one screen through
 * Phone.start, and drives it with taps, text reads and waits on the simulated clock against the
 * local server. tearDown stops that server after every test, so each test must assign phone before
 * anything can fail.
 */
package org.obsaza.soft.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obsaza.soft.wifi.bean.AdInfo;
import org.obsaza.soft.wifi.jifen.CreditsExchange;
import org.obsaza.soft.wifi.util.WebViewUtil;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The other version's single screens: About, the function introduction, app details, the exchange, the web page. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
	private Phone phone;

	@After
	public void tearDown() {
		phone.stop();
	}

	/**
	 * Looks the view up by its id name; a view that is not a TextView throws ClassCastException.
	 */
	private static String text(Activity a, String id) {
		return ((TextView) Phone.byId(a, id)).getText().toString();
	}

	@Test
	public void aboutShowsItsRowsWhichOpenTheIntroduction() throws Exception {
		phone = new Phone(true, "Cafe-Free");
		Activity about = Phone.start(new Intent(phone.app, AboutWiFiActivity.class));
		List<String> texts = Phone.texts(about.getWindow().getDecorView());
		assertTrue(texts.containsAll(java.util.Arrays.asList("示例网络工具", "功能介绍", "客服电话", "1000000000", "用户服务协议")));
		// The view with id 600 must request FunctionIntroduction; nextStarted reads that request
		// from Robolectric's record of started activities, and nothing is shown.
		Phone.tap(about.findViewById(600));
		assertEquals(FunctionIntroduction.class.getName(), phone.nextStarted().getComponent().getClassName());
		Phone.tap(Phone.byId(about, "onback_layout"));
		assertTrue(about.isFinishing());
	}

	@Test
	public void functionIntroductionClosesAfterItsPages() throws Exception {
		phone = new Phone(true, "Cafe-Free");
		Activity intro = Phone.start(new Intent(phone.app, FunctionIntroduction.class));
		// Each page's control has to be shown before it is tapped, and the third tap should end
		// the introduction.
		for (String id : new String[] { "navigation_page_1_v2_img", "navigation_page_2_v2_img", "navigation_page_v2_jump" }) {
			Phone.until(() -> Phone.byId(intro, id).isShown(), 5000);
			Phone.tap(Phone.byId(intro, id));
		}
		assertTrue(Phone.until(() -> intro.isFinishing(), 3000));
	}

	@Test
	public void appDetailsShowsTheServersAppAndDownloadsIt() throws Exception {
		phone = new Phone(true, "Cafe-Free");
		// The same id 1 appears as the ad's link, in the app_info query below and in the file name
		// 1.apk.
		AdInfo ad = new Gson().fromJson("{\"title\":\"推荐应用\",\"link\":\"1\"}", AdInfo.class);
		final Activity details = Phone.start(new Intent(phone.app, AppDetails.class).putExtra("adinfo", ad));
		assertEquals("推荐应用", text(details, "suggestionfeedback_head_text"));
		// The app's name comes from the server, so the test waits up to 5 s of simulated time for
		// it.
		assertTrue(Phone.until(() -> text(details, "software_app_name").equals("Acme手机助手"), 5000));
		assertEquals("下载", text(details, "itemdes_textView5"));
		Phone.tap(Phone.byId(details, "itemdes_linearlayout3"));
		// The label switching from download to install marks the end of the download.
		assertTrue(Phone.until(() -> text(details, "itemdes_textView5").equals("安装"), 10000));
		java.io.File apk = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Sample_WiFi/down/1.apk");
		long size = new org.json.JSONObject(Phone.api("act=app_info&aid=1")).getJSONArray("items").getJSONObject(0).getLong("a_size");
		assertEquals(size, apk.length()); // the server's file itself, not its reply
		Phone.tap(Phone.byId(details, "itemdes_linearlayout3"));
		Intent install = phone.nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("file://" + apk.getPath(), install.getDataString());
	}

	@Test
	public void creditsExchangeTurnsPointsIntoGold() throws Exception {
		phone = new Phone(true, "Cafe-Free");
		String sign = WifiActivityTest.register(phone);
		Phone.api("act=wifiregister&sign=" + sign); // the daily sign-in: 50 points
		phone.bind(sign, "13800000001");
		final Activity exchange = Phone.start(new Intent(phone.app, CreditsExchange.class).putExtra("phoneNum", "13800000001"));
		// 50 points show as 5 gold available. Exchanging 2 gold takes the points from 50 to 30, so
		// 20 points are spent, or 10 points per gold, the same rate that turns 50 into 5.
		assertTrue(Phone.until(() -> text(exchange, "exchange_ctedits").equals("50"), 5000));
		assertEquals("5", text(exchange, "exchange_gold_num"));
		((EditText) Phone.byId(exchange, "exchange_gold")).setText("2");
		Phone.tap(Phone.byId(exchange, "exchange"));
		assertTrue(Phone.until(() -> "你已成功兑换2金币".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// The gold balance is read from the server itself, not from the screen.
		assertEquals(2, phone.server.gold(sign));
		assertTrue(Phone.until(() -> text(exchange, "exchange_ctedits").equals("30"), 5000));
	}

	@Test
	public void webViewUtilShowsTheGivenPage() throws Exception {
		phone = new Phone(true, "Cafe-Free");
		Activity page = Phone.start(new Intent(phone.app, WebViewUtil.class).putExtra("title", "帮助")
				.putExtra("url", "http://api.example/mobilem/app/wifi/help.html"));
		assertEquals("帮助", text(page, "webviewutil_head_text"));
		// The WebView shadow records the last URL passed to loadUrl, so nothing is fetched.
		assertEquals("http://api.example/mobilem/app/wifi/help.html",
				shadowOf((WebView) Phone.byId(page, "webviewutil_webview_layout")).getLastLoadedUrl());
		Phone.tap(Phone.byId(page, "onback_linearlayout"));
		assertTrue(page.isFinishing());
	}
}
