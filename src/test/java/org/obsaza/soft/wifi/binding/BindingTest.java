/*
 * Exercises binding a phone number to the registered device, logging in with the account after a
 * password reset, and unbinding, all against the Phone helper's server. Each test registers first
 * and keeps the sign the server returned. codePage then opens BindingStart and taps its start
 * button, which shows the code form. Results are checked through toasts, through whether the
 * screen finishes, and through the server's wifiinfo answer for the kept sign. Two tests also look
 * at the screen's fragments through the bindCodeFragment and passwordFragment fields.
 */
package org.obsaza.soft.wifi.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obsaza.soft.wifi.Phone;
import org.obsaza.soft.wifi.connect.WifiListHeader;
import org.obsaza.soft.wifi.my.WifiMyActivity;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BindingTest {
	/**
	 * Created by register; tearDown stops it, so every test must register first.
	 */
	private Phone phone;
	/**
	 * The sign that registered returns. It is used to ask the server for wifiinfo and to bind a
	 * number in the unbinding test.
	 */
	private String sign;

	@After
	public void tearDown() {
		phone.stop();
	}

	/** The device registered as the app does on first start (sysinfo gives the sign it keeps). */
	private void register() throws Exception {
		// One open network is in range.
		phone = new Phone(true, "Cafe-Free");
		sign = phone.registered();
	}

	private static void type(Activity a, String id, String text) {
		((TextView) Phone.byId(a, id)).setText(text);
	}

	private static boolean toast(String text) {
		return text.equals(ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Returns the activity itself; later steps find the views of whichever form is showing by id.
	 */
	private BindingStart codePage() throws Exception {
		BindingStart a = (BindingStart) Phone.start(new Intent(phone.app, BindingStart.class));
		Phone.tap(Phone.byId(a, "my_set_satrtbinding_btn"));
		return a;
	}

	@Test
	public void bindsThePhoneWithTheTextedCode() throws Exception {
		register();
		final BindingStart a = codePage();
		type(a, "my_set_binding_phone", "13812345678");
		Phone.tap(Phone.byId(a, "set_binding_getcode"));
		final TextView getCode = (TextView) Phone.byId(a, "set_binding_getcode");
		// Once the request has gone out, the code button shows a countdown such as (59秒): digits
		// and the seconds character inside brackets.
		assertTrue(Phone.until(() -> getCode.getText().toString().matches("\\(\\d+秒\\)"), 5000));
		String code = phone.server.lastCode("13812345678");
		assertNotNull(code);
		type(a, "my_set_binding_code", code);
		// A gender has to be chosen; the refusal test shows that binding is refused locally
		// without one.
		Phone.tap(Phone.byId(a, "bind_male"));
		Phone.tap(Phone.byId(a, "set_binding_binding"));
		assertTrue(Phone.until(() -> a.isFinishing(), 5000));
		// The My page (reached once the list found the network online) shows the phone as linked, and its row
		// leads to unbinding that number.
		WifiListHeader.connectionStatus = "yes";
		// connectionStatus is a shared static field, so setting it here is seen by the My page
		// started next.
		final Activity my = Phone.start(new Intent(phone.app, WifiMyActivity.class));
		assertTrue(Phone.until(() -> Phone.texts(my.getWindow().getDecorView()).contains("已关联"), 8000));
		// The linked-phone row is found by the plain number 600 rather than by a resource name.
		Phone.tap(my.findViewById(600));
		Intent next = phone.nextStarted();
		assertEquals(UnBindingStart.class.getName(), next.getComponent().getClassName());
		// The number travels in the phoneNum extra, the same key the unbinding test starts
		// UnBindingStart with.
		assertEquals("13812345678", next.getStringExtra("phoneNum"));
	}

	@Test
	public void refusesBadNumbersAndWrongCodes() throws Exception {
		register();
		final BindingStart a = codePage();
		View getCode = Phone.byId(a, "set_binding_getcode");
		// Ten digits give the enter-number toast.
		type(a, "my_set_binding_phone", "1381234567");
		Phone.tap(getCode);
		assertTrue(toast("请输入手机号码"));
		// Eleven digits with a refused prefix give the format toast, and the next check confirms
		// that no code was requested from the server.
		type(a, "my_set_binding_phone", "15412345678");
		Phone.tap(getCode);
		assertTrue(toast("手机格式输入错误"));
		assertEquals(null, phone.server.lastCode("15412345678"));
		type(a, "my_set_binding_phone", "17712345678");
		Phone.tap(getCode);
		assertTrue(Phone.until(() -> phone.server.lastCode("17712345678") != null, 5000));
		// Chosen to differ from the code the server sent: 111111 unless that was sent, otherwise
		// 222222.
		String wrong = phone.server.lastCode("17712345678").equals("111111") ? "222222" : "111111";
		type(a, "my_set_binding_code", wrong);
		// Gender is checked before the code, so this first attempt is refused on the device.
		Phone.tap(Phone.byId(a, "set_binding_binding"));
		assertTrue(toast("请选择性别"));
		Phone.tap(Phone.byId(a, "bind_female"));
		Phone.tap(Phone.byId(a, "set_binding_binding"));
		assertTrue(Phone.until(() -> toast("验证码错误"), 5000));
		assertFalse(a.isFinishing());
		// After a wrong code the button shows the retry label instead of a countdown.
		assertTrue(((TextView) getCode).getText().toString().equals("重新验证"));
	}

	@Test
	public void logsInWithTheAccountAfterResettingItsPassword() throws Exception {
		register();
		final BindingStart a = codePage();
		// The login tab and then its forgot-password link switch the page to the reset form, whose
		// title is checked next.
		Phone.tap(Phone.byId(a, "ybt_login"));
		Phone.tap(Phone.byId(a, "yibaotong_wjmm"));
		assertEquals("找回密码", ((TextView) Phone.byId(a, "txt_linear")).getText().toString());
		type(a, "wjmm_phone_edit", "13800138000");
		Phone.tap(Phone.byId(a, "wjmm_getcode"));
		assertTrue(Phone.until(() -> phone.server.lastCode("13800138000") != null, 5000));
		type(a, "wjmm_code", phone.server.lastCode("13800138000"));
		View save = Phone.byId(a, "save_btn");
		// Each row holds the new password, its confirmation and the expected toast: too short, not
		// matching, an illegal character, Chinese characters. The toast is also the assertion
		// message, so a failure names its row.
		String[][] refused = { { "abc12", "abc12", "密码长度不能小于6位" }, { "abc123", "abc124", "两次输入的密码不相同,请重新输入密码" },
				{ "abc!123", "abc!123", "密码中含有非法字符" }, { "密码abc123", "密码abc123", "密码中含有中文" } };
		for (String[] r : refused) {
			type(a, "wjmm_mima_edit", r[0]);
			type(a, "wjmm_qrmm_edit", r[1]);
			Phone.tap(save);
			assertTrue(r[2], toast(r[2]));
		}
		// Fifteen characters raise the too-long toast while typing, with no tap on save; the 100
		// ms run lets that toast appear.
		type(a, "wjmm_mima_edit", "abcdefghij12345");
		Phone.run(100);
		assertTrue(toast("密码长度不能超过15"));
		type(a, "wjmm_mima_edit", "newpass88");
		type(a, "wjmm_qrmm_edit", "newpass88");
		Phone.tap(save);
		// A good reset both toasts success and finishes the page.
		assertTrue(Phone.until(() -> toast("密码修改成功") && a.isFinishing(), 5000));

		// A fresh page is opened because the first one has finished.
		final BindingStart b = codePage();
		Phone.tap(Phone.byId(b, "ybt_login"));
		type(b, "yibaotong_zhanghao", "demo");
		type(b, "yibaotong_mima", "demo123");
		Phone.tap(Phone.byId(b, "yibaotong_login"));
		// A password other than the new one is refused.
		assertTrue(Phone.until(() -> toast("账户密码不对"), 5000));
		type(b, "yibaotong_mima", "newpass88");
		Phone.tap(Phone.byId(b, "yibaotong_login"));
		assertTrue(Phone.until(() -> b.isFinishing(), 5000));
		// After login the server lists the account's number for this device's sign.
		assertTrue(Phone.api("act=wifiinfo&sign=" + sign).contains("\"phone\":\"13800138000\""));
	}

	@Test
	public void bindAndPasswordSaveTellOfALostNetwork() throws Exception {
		register();
		final BindingStart a = codePage();
		ConnectivityManager cm = (ConnectivityManager) phone.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is kept so it can be restored between the two halves of the test.
		NetworkInfo net = cm.getActiveNetworkInfo();
		type(a, "my_set_binding_phone", "13812345678");
		type(a, "my_set_binding_code", "123456");
		Phone.tap(Phone.byId(a, "bind_male"));
		shadowOf(cm).setActiveNetworkInfo(null); // the phone has lost its network
		Phone.tap(Phone.byId(a, "set_binding_binding"));
		assertTrue(toast("网络异常,请稍后重试"));
		// The progress dialog must not be left showing after the refusal.
		assertFalse(a.bindCodeFragment.progressDialog.isShowing());

		shadowOf(cm).setActiveNetworkInfo(net);
		Phone.tap(Phone.byId(a, "ybt_login"));
		Phone.tap(Phone.byId(a, "yibaotong_wjmm"));
		type(a, "wjmm_phone_edit", "13800138000");
		Phone.tap(Phone.byId(a, "wjmm_getcode"));
		// The wait is on the fragment's response field, which holds the code request's answer,
		// before the server's code is read.
		assertTrue(Phone.until(() -> a.passwordFragment.response != null, 5000));
		type(a, "wjmm_code", phone.server.lastCode("13800138000"));
		type(a, "wjmm_mima_edit", "newpass88");
		type(a, "wjmm_qrmm_edit", "newpass88");
		// The network is dropped only after every field is filled, so the refusal comes from save
		// itself.
		shadowOf(cm).setActiveNetworkInfo(null);
		Phone.tap(Phone.byId(a, "save_btn"));
		assertTrue(toast("网络异常,请稍后重试"));
		// As with binding, the loading dialog is not left up after the network refusal.
		assertFalse(a.passwordFragment.loadingDialog.isShowing());
	}

	@Test
	public void unbindsTheShownNumberWithTheTextedCode() throws Exception {
		register();
		// The number is bound through the helper rather than the UI, so the test starts from a
		// bound device.
		phone.bind(sign, "13912345678");
		final UnBindingStart a = (UnBindingStart) Phone.start(new Intent(phone.app, UnBindingStart.class).putExtra("phoneNum",
				"13912345678"));
		// The page shows the number that came in the phoneNum extra.
		assertTrue(Phone.texts(a.getWindow().getDecorView()).contains("13912345678"));
		Phone.tap(Phone.byId(a, "my_set_satrtbinding_btn"));
		Phone.tap(Phone.byId(a, "set_contastbinding_getcode"));
		assertTrue(Phone.until(() -> phone.server.lastCode("13912345678") != null
				&& ((TextView) Phone.byId(a, "set_contastbinding_getcode")).getText().toString().endsWith("秒)"), 5000));
		type(a, "my_set_contastbinding_code", phone.server.lastCode("13912345678"));
		// Tapping contastphone fills the phone field with the shown number.
		Phone.tap(Phone.byId(a, "contastphone"));
		assertEquals("13912345678", ((TextView) Phone.byId(a, "my_set_contast_phone")).getText().toString());
		Phone.tap(Phone.byId(a, "my_set_satrtbinding_btn"));
		assertTrue(Phone.until(() -> a.isFinishing(), 5000));
		assertTrue(toast("解绑成功"));
		// After unbinding, the server's wifiinfo has an empty phone for this sign.
		assertTrue(Phone.api("act=wifiinfo&sign=" + sign).contains("\"phone\":\"\""));
	}
}
