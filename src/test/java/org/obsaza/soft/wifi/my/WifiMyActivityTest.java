/*
 * Tests the account page, WifiMyActivity, against the Phone harness and its test server. The cases
 * are the daily sign-in and gold refresh, each row's target, the gold-for-download offer with a
 * completed and a cut-off download, a start without a network, and the camera-to-crop avatar path
 * plus the personal signature. register is shared with SetHubActivityTest: it creates the
 * server-side registration and resets the static flags these screens read, so every test starts
 * from one known state. openLoaded is the usual entry point and returns only once the page has
 * finished loading its account data.
 */
package org.obsaza.soft.wifi.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obsaza.soft.wifi.Phone;
import org.obsaza.soft.wifi.binding.BindingStart;
import org.obsaza.soft.wifi.connect.WifiListHeader;
import org.obsaza.soft.wifi.plugs.ListViewActivity;
import org.obsaza.soft.wifi.util.CropActivity;
import org.obsaza.soft.wifi.util.StoragePaths;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WifiMyActivityTest {
	private Phone phone;
	private String sign;

	/** The phone as registration and the main screen's network check leave it: a sign, the network ready. */
	static String register(Phone phone) throws Exception {
		// The returned sign addresses this device's account on the server; the tests pass it to
		// calls such as addGold.
		String sign = phone.registered();
		// These statics outlive any single activity, so they are set each time: the network is
		// reported as connected, and no loading, phone binding or sign-in is left pending from an
		// earlier test.
		WifiListHeader.connectionStatus = "yes";
		WifiMyActivity.isLoading = false;
		WifiMyActivity.isPhoneBound = false;
		WifiMyItemClickListener.signInProgress = false;
		// The download and avatar directories are created up front because the tests check files
		// written into them.
		new File(StoragePaths.appDownDir).mkdirs();
		new File(StoragePaths.headPortraitDir).mkdirs();
		return sign;
	}

	@Before
	public void setUp() throws Exception {
		phone = new Phone(true, "Cafe-Free");
		sign = register(phone);
	}

	@After
	public void tearDown() {
		phone.stop();
	}

	/**
	 * Joins all texts under the row into one string, so checks can match a fragment without
	 * knowing which child view holds it.
	 */
	private static String row(Activity a, int id) {
		return Phone.texts(a.findViewById(id)).toString();
	}

	private static boolean toast(String text) throws Exception {
		// Polls for up to five seconds until the latest toast equals text exactly; a later toast
		// with other text keeps it false.
		return Phone.until(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
	}

	private Activity openLoaded() throws Exception {
		final Activity my = Phone.start(new Intent(phone.app, WifiMyActivity.class));
		// The row contains this prefix in both its signed and unsigned forms, so it marks the load
		// as finished whatever today's sign-in state is.
		assertTrue(Phone.until(() -> row(my, 610).contains("今日"), 5000));
		return my;
	}

	@Test
	public void accountPageSignsInOnceADayAndRefreshesOnGold() throws Exception {
		final Activity my = openLoaded();
		assertTrue(row(my, 610).contains("今日未签"));
		assertTrue(row(my, 600).contains("0金币") && row(my, 600).contains("未关联"));
		// The first tap signs in: a toast appears, the row switches to signed, and row 601 shows
		// 50 points.
		Phone.tap(my.findViewById(610));
		assertTrue(toast("签到成功,获得50积分"));
		assertTrue(row(my, 610).contains("今日已签") && row(my, 601).contains("50积分"));
		Phone.run(1000);
		// A second tap on the same day only reports that today's sign-in is already done.
		Phone.tap(my.findViewById(610));
		assertTrue(toast("今日您已签到"));

		// Gold earned elsewhere shows after the gold broadcast.
		phone.server.addGold(sign, 7);
		// Gold added on the server shows only after this broadcast makes the page reload, going
		// from the starting 0 to 7.
		my.sendBroadcast(new Intent("org.yidont.gold_action"));
		assertTrue(Phone.until(() -> row(my, 600).contains("7金币"), 5000));

		// Once a day: the page opened again knows today's sign-in, and the score stayed.
		final Activity again = openLoaded();
		// A newly started page still shows signed with 50 points, so both survive a restart of the
		// activity.
		assertTrue(row(again, 610).contains("今日已签") && row(again, 601).contains("50积分"));
	}

	@Test
	public void rowsOpenTheirJobs() throws Exception {
		Activity my = openLoaded();
		// Row 600 opens binding, 601 the credits exchange, 611 a share chooser and 613 the plug-in
		// list.
		Phone.tap(my.findViewById(600));
		assertEquals(BindingStart.class.getName(), phone.nextStarted().getComponent().getClassName());
		Phone.run(1000);
		Phone.tap(my.findViewById(601));
		assertEquals(CreditsExchange.class.getName(), phone.nextStarted().getComponent().getClassName());
		Phone.tap(my.findViewById(611));
		Intent chooser = phone.nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real share intent in EXTRA_INTENT, and its text must carry the
		// share-gold link with a uid parameter.
		String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(shared, shared.contains("act=addsharegold&enpsk=1&uid="));
		Phone.tap(my.findViewById(613));
		assertEquals(ListViewActivity.class.getName(), phone.nextStarted().getComponent().getClassName());

		// Download for gold: the offer, the download with its notification, then the installer.
		Phone.tap(my.findViewById(612));
		// Row 612 first shows its offer in a popup; the install button inside starts the download,
		// and a VIEW intent for YIDONT_APK_PATH with a non-empty file there means the installer
		// was opened.
		assertTrue(Phone.until(() -> shadowOf(phone.app).getLatestPopupWindow() != null
				&& shadowOf(phone.app).getLatestPopupWindow().isShowing(), 10000));
		PopupWindow offer = shadowOf(phone.app).getLatestPopupWindow();
		Phone.tap(Phone.byId(offer.getContentView(), "wifi_popup_btn_install"));
		assertTrue(Phone.until(() -> {
			Intent i = phone.nextStarted();
			return i != null && Intent.ACTION_VIEW.equals(i.getAction())
					&& i.getData().getPath().equals(StoragePaths.YIDONT_APK_PATH);
		}, 10000));
		assertTrue(new File(StoragePaths.YIDONT_APK_PATH).length() > 0);

		// With the companion app installed, the row opens it.
		PackageInfo yidont = new PackageInfo();
		// The companion package and a launcher activity for it are registered with the shadow
		// package manager, which is what a launch-intent lookup for that package resolves against.
		yidont.packageName = "org.YiDont";
		yidont.applicationInfo = new ApplicationInfo();
		yidont.applicationInfo.packageName = "org.YiDont";
		shadowOf(phone.app.getPackageManager()).installPackage(yidont);
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("org.YiDont");
		android.content.pm.ResolveInfo main = new android.content.pm.ResolveInfo();
		main.activityInfo = new android.content.pm.ActivityInfo();
		main.activityInfo.packageName = "org.YiDont";
		main.activityInfo.name = "org.YiDont.Main";
		shadowOf(phone.app.getPackageManager()).addResolveInfoForIntent(launch, main);
		Phone.run(1000);
		// With the package present, row 612 must start an intent for that package instead of
		// offering the download.
		Phone.tap(my.findViewById(612));
		assertTrue(Phone.until(() -> {
			Intent i = phone.nextStarted();
			return i != null && "org.YiDont".equals(i.getPackage());
		}, 10000));
	}

	@Test
	public void withoutANetworkThePageStopsLoadingAndItsRowsWork() throws Exception {
		// With no active network reported, the page must show the disconnected toast and hide its
		// loading layout, and row 613 must still open the plug-in list.
		shadowOf((android.net.ConnectivityManager) phone.app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		Activity my = Phone.start(new Intent(phone.app, WifiMyActivity.class));
		assertTrue(toast("网络已断开,请重新连接"));
		assertFalse(Phone.byId(my, "wififragment_loading_layout").isShown());
		Phone.tap(my.findViewById(613));
		assertEquals(ListViewActivity.class.getName(), phone.nextStarted().getComponent().getClassName());
	}

	@Test
	public void aDownloadCutOffLeavesNoPackage() throws Exception {
		Activity my = openLoaded();
		Phone.tap(my.findViewById(612));
		// The test waits for the popup before redirecting the proxy, so the offer itself still
		// comes from the test server.
		assertTrue(Phone.until(() -> shadowOf(phone.app).getLatestPopupWindow() != null, 10000));
		// The network drops while the package comes: a tenth of it arrives.
		final java.net.ServerSocket cut = new java.net.ServerSocket(0);
		// This one-shot server reads the request, promises 10000 bytes, sends only 1000 and
		// closes; with linger set to zero the close sends a TCP reset, so the client sees a broken
		// connection rather than a clean end of stream.
		new Thread(() -> {
			try (java.net.Socket s = cut.accept()) {
				s.setSoLinger(true, 0); // closed with a reset
				s.getInputStream().read(new byte[4096]);
				s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 10000\r\n\r\n".getBytes());
				s.getOutputStream().write(new byte[1000]);
			} catch (java.io.IOException e) {
			}
		}).start();
		System.setProperty("http.proxyPort", String.valueOf(cut.getLocalPort()));
		Phone.tap(Phone.byId(shadowOf(phone.app).getLatestPopupWindow().getContentView(), "wifi_popup_btn_install"));
		// Three seconds let the download fail, after which no file may exist at YIDONT_APK_PATH,
		// so a partial download must not be left behind.
		Phone.run(3000);
		cut.close();
		assertFalse(new File(StoragePaths.YIDONT_APK_PATH).exists());
	}

	@Test
	public void avatarFromCameraIsCroppedSavedAndShown_signatureIsSaved() throws Exception {
		Activity my = openLoaded();
		// Tapping the head image shows a popup to choose the picture source, and takephoto sends a
		// camera request for a result.
		Phone.tap(Phone.byId(my, "wifi_my_layout_head_img"));
		PopupWindow choice = shadowOf(phone.app).getLatestPopupWindow();
		assertTrue(choice.isShowing());
		choice.getContentView().findViewById(org.YiDont.soft.wifi.R.id.takephoto).performClick();
		Intent camera = shadowOf(my).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera app writes its picture where it was asked to.
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A 200x150 ARGB bitmap compressed as JPEG at quality 90 is the picture the crop screen
		// will load.
		FileOutputStream os = new FileOutputStream(out.getPath());
		Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
		os.close();
		// The OK result carries no data intent, so the page must find the picture through the
		// output path it chose; it then requests CropActivity for a result.
		shadowOf(my).receiveResult(camera, Activity.RESULT_OK, null);
		Intent cropRequest = shadowOf(my).getNextStartedActivityForResult().intent;
		assertEquals(CropActivity.class.getName(), cropRequest.getComponent().getClassName());
		Activity crop = Phone.start(cropRequest);
		// cropBounds is read by reflection and stays null until the picture has loaded, so save is
		// tapped only after that.
		assertTrue(Phone.until(() -> org.robolectric.util.ReflectionHelpers.getField(crop, "cropBounds") != null, 5000)); // the picture is loaded
		Phone.tap(Phone.byId(crop, "save"));
		assertTrue(Phone.until(() -> crop.isFinishing(), 5000));
		Phone.current = my;
		// The crop activity's own result code and intent are handed to the account page, which
		// must save the avatar under headPortraitDir and put a drawable in the head image.
		shadowOf(my).receiveResult(cropRequest, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		assertTrue(new File(StoragePaths.headPortraitDir + "test.png").length() > 0);
		assertNotNull(((android.widget.ImageView) Phone.byId(my, "wifi_my_layout_head_img")).getDrawable());

		// The personal signature.
		Phone.tap(Phone.byId(my, "sethub_head_text"));
		// The signature popup writes the saved text into the head text view at once, and the
		// reopened page must show it again, so it is kept beyond the activity.
		PopupWindow signPopup = shadowOf(phone.app).getLatestPopupWindow();
		((EditText) Phone.byId(signPopup.getContentView(), "sharewifi_pwd_editText2")).setText("天天向上");
		Phone.byId(signPopup.getContentView(), "sharewifi_dialog__save").performClick();
		assertEquals("天天向上", ((android.widget.TextView) Phone.byId(my, "sethub_head_text")).getText().toString());
		Activity reopened = openLoaded();
		assertTrue(Phone.texts(reopened.getWindow().getDecorView()).contains("天天向上"));
	}
}
