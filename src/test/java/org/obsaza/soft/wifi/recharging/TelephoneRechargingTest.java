/*
 * Tests phone recharging from end to end: the recharge page in a WebView, the code page
 * RechargingCode, the result page and RechargingHistory. The tests call the page's JavaScript
 * interface object directly, as the loaded page would. The order is one comma-separated string
 * whose fields are the number to recharge, the amount, the gold it costs and a final code. user
 * registers the device on the test server, optionally binds a phone and adds gold, so it must run
 * before any activity starts.
 */
package org.obsaza.soft.wifi.recharging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obsaza.soft.wifi.Phone;
import org.obsaza.soft.wifi.util.ApiUrls;
import org.obsaza.soft.wifi.view.MessageDialog;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TelephoneRechargingTest {
	private Phone phone;

	@After
	public void tearDown() {
		phone.stop();
	}

	/** A registered device (sign in the app's prefs), its phone bound when given, with gold to spend. */
	private void user(String boundPhone, int gold) throws Exception {
		String sign = phone.registered();
		if (boundPhone != null) phone.bind(sign, boundPhone);
		phone.server.addGold(sign, gold);
	}

	private TelephoneRecharging.CostOnclick page(Activity a) {
		// The WebView's shadow keeps the object registered under the name myObj2, the app's
		// CostOnclick, so calling it needs no JavaScript engine.
		return (TelephoneRecharging.CostOnclick) shadowOf((WebView) Phone.byId(a, "wifi_telephone_recharging_webview"))
				.getJavascriptInterface("myObj2");
	}

	@Test
	public void rechargeAnswersUnpaidAndTheHistoryDeletes() throws Exception {
		phone = new Phone(true, "Cafe-Free");
		user("13800138000", 2000);
		Activity a = Phone.start(new Intent(phone.app, TelephoneRecharging.class).putExtra("URL", ApiUrls.BASE + "recharge.html"));
		assertEquals(ApiUrls.BASE + "recharge.html", shadowOf((WebView) Phone.byId(a, "wifi_telephone_recharging_webview")).getLastLoadedUrl());
		page(a).showToast("13912345678,10,1000,SHKC"); // the page's 立即充值 with 13912345678 and 10 yuan
		final Intent[] next = new Intent[1];
		// The one-element array lets the polling lambda keep the started intent, which must carry
		// the whole order string in "info".
		assertTrue(Phone.until(() -> (next[0] = phone.nextStarted()) != null, 5000));
		assertEquals("13912345678,10,1000,SHKC", next[0].getStringExtra("info"));
		final Activity code = Phone.start(next[0]);
		// Asking for a code starts a countdown whose label ends with the seconds suffix.
		Phone.tap(Phone.byId(code, "cb_huoqu"));
		assertTrue(Phone.until(() -> ((TextView) Phone.byId(code, "cb_huoqu")).getText().toString().endsWith("秒)"), 5000));
		((EditText) Phone.byId(code, "cb_edittext")).setText("1"); // a wrong code: the server's reason is shown
		Phone.tap(Phone.byId(code, "cb_sure"));
		assertTrue(Phone.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
		Phone.run(1000);
		((EditText) Phone.byId(code, "cb_edittext")).setText(phone.server.lastCode("13800138000"));
		// The correct code is the one the server last sent to the bound phone 13800138000, not to
		// the number being recharged; the server's answer then leads to the result page with MWho
		// 100507, which shows the failed submission.
		Phone.tap(Phone.byId(code, "cb_sure"));
		assertTrue(Phone.until(() -> (next[0] = phone.nextStarted()) != null, 5000));
		assertEquals("100507", next[0].getStringExtra("MWho"));
		Activity result = Phone.start(next[0]);
		assertTrue(Phone.texts(result.getWindow().getDecorView()).contains("提  交  失  败"));

		final RechargingHistory h = (RechargingHistory) Phone.start(new Intent(phone.app, RechargingHistory.class));
		// The history loads one record, and it is marked as failed.
		assertTrue(Phone.until(() -> h.mListView.getCount() == 1, 5000));
		Phone.run(500);
		assertTrue(Phone.texts(h.mListView).toString(), Phone.texts(h.mListView).contains("充值失败"));
		// The right button switches to delete mode, and selecting the first row sets the delete
		// button's count to 1.
		Phone.tap(h.rightDelBtn);
		ListView list = h.mListView;
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("删除(1)", h.bill_button.getText().toString());
		Phone.run(1000); // the buttons take one tap a second
		Phone.tap(h.bill_button);
		((MessageDialog) ShadowDialog.getLatestDialog()).getNegativeButton().performClick(); // not yet
		Phone.run(1000);
		Phone.tap(h.bill_button);
		((MessageDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
		// After confirming, the local list must empty, and the server's my_charge query for this
		// sign is checked afterwards, so the deletion is verified on the server and not only on
		// the screen.
		assertTrue(Phone.until(() -> h.listItem.isEmpty(), 5000));
		assertEquals("100004", new JSONObject(Phone.api("act=my_charge&sign=" + h.mSpWiFiInfo.getWifiSign())).getString("error"));
	}

	@Test
	public void phoneNumberBalanceAndBoundPhoneAreChecked() throws Exception {
		phone = new Phone(true, "Cafe-Free");
		// With no bound phone and 500 gold, each check inside showToast can be reached in turn.
		user(null, 500);
		Activity a = Phone.start(new Intent(phone.app, TelephoneRecharging.class).putExtra("URL", ApiUrls.BASE + "recharge.html"));
		TelephoneRecharging.CostOnclick p = page(a);
		// Accepted forms are 11-digit numbers starting 13, 15 or 18, and landlines with a dashed
		// area code and an optional dashed extension; a digit too few or too many, a 12 prefix, a
		// space or letters are refused.
		for (String ok : new String[] { "13812345678", "15012345678", "18912345678", "010-12345678", "0755-12345678", "0755-1234567-12" })
			assertTrue(ok, p.isPhoneNumberValid(ok));
		for (String bad : new String[] { "1381234567", "138123456789", "12812345678", "0755 12345678", "abc" })
			assertFalse(bad, p.isPhoneNumberValid(bad));
		p.showToast("1381234567,10,1000,SHKC");
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		// The third field is compared with the balance: 1000 against 500 is refused, while 200
		// against 500 passes on to the bound-phone check, which refuses.
		p.showToast("13812345678,10,1000,SHKC"); // 500 gold only
		assertTrue(Phone.until(() -> "金币不够，去分享WiFi或者下载应用，赚取积分吧".equals(ShadowToast.getTextOfLatestToast()), 5000));
		p.showToast("13812345678,2,200,SHKC"); // enough gold, no bound phone
		assertTrue(Phone.until(() -> "未绑定手机号码，请绑定后重试".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// None of the refusals starts the code page, and the history entry stays visible.
		assertEquals(null, phone.nextStarted());
		assertEquals(View.VISIBLE, Phone.byId(a, "wifi_telephone_recharge_history").getVisibility());
		// the payment page opened without an order goes back to the recharge page
		assertTrue(Phone.start(new Intent(phone.app, RechargingCode.class)).isFinishing());
		// Started without an order, the code page finishes immediately and starts the recharge
		// page instead.
		assertEquals(TelephoneRecharging.class.getName(), phone.nextStarted().getComponent().getClassName());
	}
}
