package org.obsaza.soft.wifi.webutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obsaza.soft.wifi.Phone;
import org.obsaza.soft.wifi.connect.WifiConnectActivity;
import org.obsaza.soft.wifi.recharging.TelephoneRecharging;
import org.obsaza.soft.wifi.util.ApiUrls;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryWebViewTest {
	private Phone phone;

	@After
	public void tearDown() {
		phone.stop();
	}

	/** A link tapped on the page, as the WebView hands it to the app's client. */
	private static void follow(Activity a, String link) {
		WebView web = (WebView) Phone.byId(a, "webviewutil_webview_layout");
		WebViewClient client = shadowOf(web).getWebViewClient();
		// A real WebView goes on to load a link the client declines (false) and then reports
		// onPageStarted, so the helper makes that call too.
		if (!client.shouldOverrideUrlLoading(web, link))
			client.onPageStarted(web, link, null);
	}

	@Test
	public void portalLinksOpenTheirScreensAndBackLeaves() throws Exception {
		phone = new Phone(true, "Cafe-Free");
		// The URL check below expects this sign, S1, straight after the discovery URL prefix.
		phone.app.getSharedPreferences("WiFi_config", Context.MODE_PRIVATE).edit().putString("WiFi_sign", "S1").commit();
		// the main screen's discovery button
		Activity a = Phone.start(new Intent(phone.app, DiscoveryWebView.class).putExtra("type", "wifi"));
		String url = shadowOf((WebView) Phone.byId(a, "webviewutil_webview_layout")).getLastLoadedUrl();
		assertTrue(url, url.startsWith(ApiUrls.getDiscoverUrl() + "S1&PacketName=" + a.getPackageName() + "&ip=0.0.0.0"));
		// the server's page and its links
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream page = new ByteArrayOutputStream();
		for (int b; (b = in.read()) != -1;) page.write(b);
		Matcher m = Pattern.compile("e://wifi\\.discovery\\?[^\"]+").matcher(page.toString("UTF-8"));
		List<String> opened = new ArrayList<String>();
		while (m.find()) {
			follow(a, m.group());
			// Every matched link must start exactly one activity; the branches tell them apart by
			// the chooser action or by the target class.
			Intent i = phone.nextStarted();
			if (Intent.ACTION_CHOOSER.equals(i.getAction())) {
				String text = ((Intent) i.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
				assertTrue(text, text.contains(ApiUrls.BASE + "files/app.apk?PacketName=" + a.getPackageName()));
				opened.add("share");
			} else if (i.getComponent().getClassName().equals(AppDetails.class.getName())) {
				opened.add("app " + i.getStringExtra("aid"));
			} else if (i.getComponent().getClassName().equals(ViewPagerUtils.class.getName())) {
				opened.add(i.getStringExtra("type") + " " + i.getStringExtra("id"));
			} else {
				assertEquals(TelephoneRecharging.class.getName(), i.getComponent().getClassName());
				opened.add("recharge " + i.getStringExtra("URL"));
			}
		}
		// Page order: three app details, three atlases, one joke, the recharge page, then share.
		assertEquals("[app 1, app 2, app 3, act_atlas 1, act_atlas 2, act_atlas 3, act_jokes 1, recharge " + ApiUrls.BASE
				+ "recharge.html, share]", opened.toString());
		// dispatch rules: unknown act, app details without aid, a page link: nothing opens
		follow(a, "e://wifi.discovery?act=act_nothing&aid=1");
		follow(a, "e://wifi.discovery?act=act_appdetail");
		follow(a, ApiUrls.BASE + "discover.html?page=2");
		assertNull(phone.nextStarted());
		// opened from the Wi-Fi list: back just closes
		Phone.tap(Phone.byId(a, "onback_linearlayout"));
		assertTrue(a.isFinishing());
		assertNull(phone.nextStarted());

		// opened by a deep link (no type): the link's screen opens at once, back rebuilds the Wi-Fi list
		Activity b = Phone.start(new Intent(phone.app, DiscoveryWebView.class).setData(Uri.parse("e://wifi.discovery?act=act_appdetail&aid=2")));
		assertEquals("2", phone.nextStarted().getStringExtra("aid"));
		Phone.tap(Phone.byId(b, "onback_linearlayout"));
		Intent back = phone.nextStarted();
		assertEquals(WifiConnectActivity.class.getName(), back.getComponent().getClassName());
		// The extra is keyed by that literal string and must hold at least one network.
		assertFalse(back.getParcelableArrayListExtra("ArrayList<WifiInfoParcelable>").isEmpty());
		assertTrue(b.isFinishing());
	}
}
