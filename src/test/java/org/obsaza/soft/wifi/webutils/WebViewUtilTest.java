/*
 * Opens WebViewUtil with a title, the rule URL and needAuthentication set, and checks that the
 * page and title show. The login warning must stay GONE on a plain network, appear once the fake
 * server acts as a portal, and hide when tapped.
 */
package org.obsaza.soft.wifi.webutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obsaza.soft.wifi.Phone;
import org.obsaza.soft.wifi.util.ApiUrls;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewUtilTest {
	private Phone phone;

	@After
	public void tearDown() {
		phone.stop();
	}

	private Activity open() throws Exception {
		return Phone.start(new Intent(phone.app, WebViewUtil.class).putExtra("title", "新手帮助").putExtra("url", ApiUrls.getRuleUrl())
				.putExtra("needAuthentication", true));
	}

	@Test
	public void showsThePageAndWarnsWhenALoginPageIsInTheWay() throws Exception {
		phone = new Phone(true, "Cafe-Free");
		phone.connect("Cafe-Free");
		final Activity a = open();
		assertEquals(ApiUrls.getRuleUrl(), shadowOf((WebView) Phone.byId(a, "webviewutil_webview_layout")).getLastLoadedUrl());
		assertTrue(Phone.texts(a.getWindow().getDecorView()).contains("新手帮助"));
		// Lets three seconds of background work pass, so GONE means no login page was found rather
		// than that the check has not run yet.
		Phone.run(3000);
		assertEquals(View.GONE, Phone.byId(a, "wifi_warning_need_authentication").getVisibility());

		// From here on, the fake server answers as a login portal; a second screen is opened so
		// the check runs afresh.
		phone.server.setPortal(true);
		final Activity b = open();
		assertTrue(Phone.until(() -> Phone.byId(b, "wifi_warning_need_authentication").isShown(), 5000));
		Phone.tap(Phone.byId(b, "wifi_warning_need_authentication"));
		assertEquals(View.GONE, Phone.byId(b, "wifi_warning_need_authentication").getVisibility());
	}
}
