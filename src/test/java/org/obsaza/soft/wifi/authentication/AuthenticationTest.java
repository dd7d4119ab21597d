/*
 * Drives the merchant authentication flow end to end under Robolectric, against the server held by
 * the Phone helper. sharedNetwork builds a registered device that has already shared the locked
 * network's password, and each test starts from there. The tests walk from the connection list's
 * current-network popup through the authentication page to the form, or open the form directly.
 * The form's two pictures come from the gallery or the camera and always pass through the app's
 * own crop screen before the result reaches the form. Results are read from the latest toast and
 * from whether a screen is finishing, so each check must follow the tap that caused it.
 */
package org.obsaza.soft.wifi.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obsaza.soft.wifi.Phone;
import org.obsaza.soft.wifi.bean.WifiInfoSerializable;
import org.obsaza.soft.wifi.connect.WifiConnectActivity;
import org.obsaza.soft.wifi.connect.WifiListHeader;
import org.obsaza.soft.wifi.util.StoragePaths;
import org.obsaza.soft.wifi.util.SystemInfoHelper;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics is used so the Bitmap drawn and compressed in picture holds real pixels that the
 * crop screen can load.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AuthenticationTest {
	/**
	 * The BSSID under which sharedNetwork posts the share; the form opened in the refusal test
	 * carries the same value, so both refer to one server record.
	 */
	private static final String MAC = "14:75:90:00:00:01";
	/**
	 * Set only by sharedNetwork, and tearDown stops it, so every test has to call sharedNetwork
	 * before anything else.
	 */
	private Phone phone;

	@After
	public void tearDown() {
		phone.stop();
	}

	/**
	 * A registered device that has shared the encrypted network "Shop-WPA2" (the second in range), from a place far
	 * off: the nearby list does not bring it, only the question about the joined network.
	 */
	private void sharedNetwork() throws Exception {
		// Two networks are in range, with the locked one second in the scan.
		phone = new Phone(true, "Cafe-Free", "Shop-WPA2");
		phone.registered();
		// The share goes straight to the server API rather than through the UI. Its imei is this
		// phone's device key, which ties the share to the device registered on the line before, so
		// registration must come first.
		Phone.api("act=subwifi&ssid=Shop-WPA2&mac=" + MAC + "&psk=pass1234&lat=39.9042&lon=116.4074&imei="
				+ SystemInfoHelper.getDeviceKey(phone.app));
	}

	private static boolean toast(String text) {
		// Only the most recent toast is compared, and calling equals on the expected text gives
		// false rather than failing when no toast has been shown yet.
		return text.equals(ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Writes a 120 by 90 JPEG at quality 90 in one solid colour, creating missing parent folders
	 * first. The colour only tells the logo and licence apart.
	 */
	private static File picture(File f, int color) throws Exception {
		f.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return f;
	}

	/**
	 * Taps the picture view, picks the popup's option; the host answers as the gallery or camera would, then the
	 * app's own crop screen crops and its result goes back to the form.
	 */
	private void choosePicture(StartAuthenticationWiFi form, String view, boolean camera) throws Exception {
		Phone.tap(Phone.byId(form, view));
		// Tapping the picture view opens a popup, which is taken to be the latest popup window of
		// the application.
		PopupWindow popup = shadowOf(phone.app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// takephoto leads to the camera's capture intent and cropphoto to the gallery's pick
		// intent; each branch below checks that action.
		Phone.tap(Phone.byId(popup.getContentView(), camera ? "takephoto" : "cropphoto"));
		ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
		if (camera) {
			assertEquals("android.media.action.IMAGE_CAPTURE", asked.intent.getAction());
			// The camera answers with no data, so the picture has to exist at the cache file
			// before the result is delivered.
			picture(StoragePaths.imgCacheFile, Color.BLUE);
			shadowOf(form).receiveResult(asked.intent, Activity.RESULT_OK, null);
		} else {
			assertEquals(Intent.ACTION_PICK, asked.intent.getAction());
			// The gallery answers with the file's URI as the result intent's data, which is how
			// the form finds the chosen picture.
			File f = picture(new File(Environment.getExternalStorageDirectory(), "DCIM/shop.jpg"), Color.RED);
			shadowOf(form).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		}
		// A good picture result makes the form start a second activity for result, the crop
		// screen, which is run here as a real activity.
		ShadowActivity.IntentForResult crop = shadowOf(form).getNextStartedActivityForResult();
		final Activity cropper = Phone.start(crop.intent);
		// Save is tapped only once the cropper's cropBounds field, read by reflection, is no
		// longer null; it is given up to five seconds.
		assertTrue(Phone.until(() -> org.robolectric.util.ReflectionHelpers.getField(cropper, "cropBounds") != null, 5000));
		Phone.tap(Phone.byId(cropper, "save"));
		assertTrue(Phone.until(() -> cropper.isFinishing(), 3000));
		// Phone.current is pointed back at the form after the cropper ran, so that the helper
		// works on the form again.
		Phone.current = form;
		// The cropper's own result code and intent are handed to the form as the answer to the
		// crop request, which sets the picture on the form.
		shadowOf(form).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
	}

	/**
	 * Opens the form directly with the network under the wifiInfo extra, skipping the list and the
	 * authentication page.
	 */
	private StartAuthenticationWiFi form(WifiInfoSerializable wifi) throws Exception {
		Intent i = new Intent(phone.app, StartAuthenticationWiFi.class).putExtra("wifiInfo", wifi);
		return (StartAuthenticationWiFi) Phone.start(i);
	}

	/**
	 * Sets the text in one step; this assumes the view with this id is a TextView.
	 */
	private static void type(Activity a, String id, String text) {
		((TextView) Phone.byId(a, id)).setText(text);
	}

	@Test
	public void authenticatesTheSharedNetworkFromTheCurrentNetworkPopup() throws Exception {
		sharedNetwork();
		// The list is opened before the phone joins, so it sees the join happen.
		final WifiConnectActivity list = (WifiConnectActivity) Phone.start(new Intent(phone.app, WifiConnectActivity.class));
		phone.connect("Shop-WPA2");
		// Both must hold before the header is tapped: the not-authenticated notice appears in the
		// list and the shared static connectionStatus reads yes. The wait allows up to 20 seconds.
		assertTrue(Phone.until(() -> Phone.texts(list.getWindow().getDecorView()).contains("此WiFi未认证")
				&& WifiListHeader.connectionStatus.equals("yes"), 20000));
		Phone.tap(Phone.byId(list, "wifi_current_layout"));
		Phone.tap(Phone.byId(shadowOf(phone.app).getLatestPopupWindow().getContentView(), "wifi_popup_btn_authentication"));
		// The authentication page is started from the intent that the popup's button asked for,
		// and must be an AuthenticationWiFi.
		Activity auth = Phone.start(phone.nextStarted());
		assertTrue(auth instanceof AuthenticationWiFi);
		Phone.tap(Phone.byId(auth, "wifi_head_layout2_get_gold_btn"));
		StartAuthenticationWiFi form = (StartAuthenticationWiFi) Phone.start(phone.nextStarted());
		// The form's title is the SSID of the joined network, carried along from the list through
		// the authentication page.
		assertEquals("Shop-WPA2", ((TextView) Phone.byId(form, "authentication_wifi_title")).getText().toString());

		// The logo goes through the gallery and the licence through the camera, so one run covers
		// both picture paths.
		choosePicture(form, "authentication_wifi_store_logo", false);
		choosePicture(form, "authentication_wifi_store_certificate", true);
		type(form, "authentication_wifi_store_edit", "小王面馆");
		type(form, "authentication_wifi_address_edit", "深圳市南山区科技路1号");
		type(form, "authentication_wifi_name_edit", "王小明");
		type(form, "authentication_wifi_phone_edit", "13612345678");
		Phone.tap(Phone.byId(form, "authentication_wifi_getcode_btn"));
		// The verification code is read from the server's record for the number instead of from a
		// text message.
		assertTrue(Phone.until(() -> phone.server.lastCode("13612345678") != null, 5000));
		type(form, "authentication_wifi_verificationcode_edit", phone.server.lastCode("13612345678"));
		Phone.tap(Phone.byId(form, "authentication_wifi_submit_btn"));
		// A successful submit finishes the form and leaves the success toast.
		assertTrue(Phone.until(() -> form.isFinishing(), 8000));
		assertTrue(toast("提交认证成功"));

		// The network is now under review: in the list header and in the history popup.
		// Opened again, the list hears the network state (a sticky broadcast on a phone) and asks about the network.
		final WifiConnectActivity again = (WifiConnectActivity) Phone.start(new Intent(phone.app, WifiConnectActivity.class));
		phone.connect("Shop-WPA2");
		// Up to 20 seconds are allowed for the list to learn the review state from the server.
		assertTrue(Phone.until(() -> Phone.texts(again.getWindow().getDecorView()).contains("正在审核"), 20000));
		Phone.tap(Phone.byId(again, "wifi_refresh")); // the list of networks in range, for the popup
		Phone.tap(Phone.byId(again, "wifi_current_layout"));
		Phone.tap(Phone.byId(shadowOf(phone.app).getLatestPopupWindow().getContentView(), "wifi_popup_btn_authentication"));
		Activity history = Phone.start(phone.nextStarted());
		// The history page gets two seconds to load the network's state before its button is
		// tapped.
		Phone.run(2000);
		Phone.tap(Phone.byId(history, "wifi_head_layout2_get_gold_btn")); // under review: no second form
		assertTrue(toast("此WiFi已提交认证资料,正在审核"));
		// While the network is under review the button only warns with a toast; the page stays
		// open and no second form is started.
		assertFalse(history.isFinishing());
		Phone.run(1000); // the screen takes one tap a second
		Phone.tap(Phone.byId(history, "authentication_wifi_history"));
		final PopupWindow popup = shadowOf(phone.app).getLatestPopupWindow();
		// The history popup fills in after it opens, so the check waits for the review state
		// before it also checks for the network name.
		assertTrue(Phone.until(() -> Phone.texts(popup.getContentView()).contains("正在审核"), 5000));
		assertTrue(Phone.texts(popup.getContentView()).contains("Shop-WPA2"));
	}

	@Test
	public void refusesMissingPicturesBadNumbersAndWrongCodes() throws Exception {
		// The shared setup mainly creates the phone; the form is then opened directly with a
		// hand-built network.
		sharedNetwork();
		WifiInfoSerializable wifi = new WifiInfoSerializable();
		wifi.setSSID("Shop-WPA2");
		wifi.setBSSID(MAC);
		StartAuthenticationWiFi form = form(wifi);
		Phone.tap(Phone.byId(form, "authentication_wifi_store_logo"));
		Phone.tap(Phone.byId(shadowOf(phone.app).getLatestPopupWindow().getContentView(), "cropphoto"));
		// the gallery answers without a picture
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
		// An empty result intent carries no picture URI. The form answers with the missing-picture
		// toast and starts no crop screen.
		assertTrue(toast("图片不存在"));
		View submit = Phone.byId(form, "authentication_wifi_submit_btn");
		// Submit checks the logo first and then the licence, one toast each, so the pictures are
		// added in that order to reach the next check.
		Phone.tap(submit);
		assertTrue(toast("请上传您的商铺图标"));
		choosePicture(form, "authentication_wifi_store_logo", false);
		Phone.tap(submit);
		assertTrue(toast("请上传您的营业执照"));
		choosePicture(form, "authentication_wifi_store_certificate", true);
		type(form, "authentication_wifi_store_edit", "小王面馆");
		type(form, "authentication_wifi_address_edit", "科技路1号");
		type(form, "authentication_wifi_name_edit", "王小明");
		View getCode = Phone.byId(form, "authentication_wifi_getcode_btn");
		// Ten digits are refused with the enter-number toast, before any format check.
		type(form, "authentication_wifi_phone_edit", "1361234567");
		Phone.tap(getCode);
		assertTrue(toast("请输入手机号码"));
		// Eleven digits with a prefix the form rejects give the format toast instead.
		type(form, "authentication_wifi_phone_edit", "11612345678");
		Phone.tap(getCode);
		assertTrue(toast("手机格式输入错误"));
		type(form, "authentication_wifi_phone_edit", "13612345678");
		Phone.tap(getCode);
		assertTrue(Phone.until(() -> phone.server.lastCode("13612345678") != null, 5000));
		// The wrong code is picked to differ from whatever the server sent: 111111 unless that was
		// sent, otherwise 222222.
		type(form, "authentication_wifi_verificationcode_edit", phone.server.lastCode("13612345678").equals("111111") ? "222222" : "111111");
		Phone.tap(submit);
		assertTrue(Phone.until(() -> toast("验证码错误"), 8000));
		// A wrong code leaves the form open, so nothing typed is lost.
		assertFalse(form.isFinishing());
	}
}
