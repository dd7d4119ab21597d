/*
 * Tests the app details screen, AppDetails, for apps the test server lists by aid. The cases are
 * the shown details and screenshot gallery, one download for a double tap, and the states of the
 * download button. The label in itemdes_textView5 goes from download to pause and continue, back
 * to download after a failure, then to install once the file is on disk, and to open once the
 * package and its launcher are registered; ShadowStatFs decides whether the SD card has room. open
 * starts the screen by class name and returns once the details have arrived.
 */
package org.obsaza.soft.wifi.webutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obsaza.soft.wifi.Phone;
import org.obsaza.soft.wifi.util.StoragePaths;
import org.obsaza.soft.wifi.view.ImageGallery;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppDetailsTest {
	private Phone phone;

	@After
	public void tearDown() {
		phone.stop();
	}

	private static String button(Activity a) {
		return ((TextView) Phone.byId(a, "itemdes_textView5")).getText().toString();
	}

	private static Activity open(String aid) throws Exception {
		// The class is named inside package org.YiDont.soft.wifi, and the aid extra chooses which
		// app the server describes.
		final Activity a = Phone.start(new Intent().setClassName("org.YiDont.soft.wifi", AppDetails.class.getName()).putExtra("aid", aid));
		// A non-empty app name marks the details as loaded, and callers rely on this before they
		// read the button.
		assertTrue(Phone.until(() -> ((TextView) Phone.byId(a, "software_app_name")).length() > 0, 5000)); // the details came
		return a;
	}

	@Test
	public void showsTheAppAndItsScreenshots() throws Exception {
		phone = new Phone(true, "Cafe-Free");
		Activity a = open("2");
		List<String> texts = Phone.texts(a.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("天气早知道") && texts.contains("8600.0") && texts.contains("0.1 MB")
				&& texts.contains("逐小时天气预报与空气质量。") && texts.contains("下载"));
		ViewGroup shots = (ViewGroup) Phone.byId(a, "horizontalLinear");
		assertEquals(2, shots.getChildCount());
		// Clicking the second screenshot must pass all image URLs and index 1 to the gallery,
		// whose pager then holds two pages.
		shots.getChildAt(1).performClick();
		Intent gallery = phone.nextStarted();
		assertEquals(ImageGallery.class.getName(), gallery.getComponent().getClassName());
		assertEquals(2, gallery.getStringArrayExtra("images").length);
		assertEquals(1, gallery.getIntExtra("item", -1));
		Activity g = Phone.start(gallery);
		assertEquals(2, ((android.support.v4.view.ViewPager) Phone.byId(g, "imagegallery")).getAdapter().getCount());
		assertFalse(g.isFinishing());
	}

	@Test
	public void aDoubleTapDownloadsOnce() throws Exception {
		phone = new Phone(true, "Cafe-Free");
		final Activity a = open("1");
		// Two clicks in a row must still give one download: after the screen finishes and three
		// more seconds pass, exactly one install intent for 1.apk is queued.
		Phone.byId(a, "itemdes_linearlayout3").performClick();
		Phone.byId(a, "itemdes_linearlayout3").performClick();
		assertTrue(Phone.until(() -> a.isFinishing(), 10000));
		Phone.run(3000);
		assertEquals("file://" + StoragePaths.appDownDir + "1.apk", phone.nextStarted().getDataString());
		assertEquals(null, phone.nextStarted());
	}

	@Test
	public void downloadButtonStates() throws Exception {
		phone = new Phone(true, "Cafe-Free");
		final Activity a = open("3");
		// no room on the SD card: refused
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 0, 0);
		Phone.byId(a, "itemdes_linearlayout3").performClick();
		Phone.run(1000);
		assertEquals("内存空间不足,无法下载!", ShadowToast.getTextOfLatestToast());
		assertEquals("下载", button(a));
		// room: download starts (pause offered), pause, continue to the end
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
		// the user taps pause as soon as it shows (before the download's first answer)
		final View down = Phone.byId(a, "itemdes_linearlayout3");
		final TextView label = (TextView) Phone.byId(a, "itemdes_textView5");
		// The watcher fires when the label turns to pause, removes itself so it acts only once,
		// and puts a click at the front of the main queue, so the pause runs before any message
		// already waiting behind it.
		label.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void afterTextChanged(Editable s) {
				if (!s.toString().equals("暂停")) return;
				label.removeTextChangedListener(this);
				new Handler(Looper.getMainLooper()).postAtFrontOfQueue(() -> down.performClick());
			}
		});
		down.performClick();
		// The label must settle on continue and still read so a second later, and the screen stays
		// open while paused.
		assertTrue(Phone.until(() -> button(a).equals("继续"), 5000));
		Phone.run(1000);
		assertEquals("继续", button(a));
		assertFalse(a.isFinishing());
		// the network drops: the download fails, and a tap downloads again
		java.net.ServerSocket closed = new java.net.ServerSocket(0);
		// With the proxy on a dead port, continuing fails with a toast, and the label returns to
		// download.
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		closed.close();
		down.performClick();
		assertTrue(Phone.until(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertEquals("下载", button(a));
		System.setProperty("http.proxyPort", String.valueOf(phone.server.port()));
		Phone.byId(a, "itemdes_linearlayout3").performClick();
		// With the proxy back on the test server, a full download finishes the screen at progress
		// 100 and opens the installer for 3.apk; it must leave a file over 64 KB and no .tmp file
		// beside it.
		assertTrue(Phone.until(() -> a.isFinishing(), 10000));
		assertEquals(100, ((ProgressBar) Phone.byId(a, "itemdes_progressBar1")).getProgress());
		Intent install = phone.nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("file://" + StoragePaths.appDownDir + "3.apk", install.getDataString());
		assertTrue(new File(StoragePaths.appDownDir + "3.apk").length() > 64 * 1024);
		assertFalse(new File(StoragePaths.appDownDir + "3.apk.tmp").exists());
		// back later: install
		Activity b = open("3");
		// Reopened with the file present, the button offers install, and a click opens the
		// installer for the same file.
		assertEquals("安装", button(b));
		Phone.byId(b, "itemdes_linearlayout3").performClick();
		assertEquals("file://" + StoragePaths.appDownDir + "3.apk", phone.nextStarted().getDataString());
		// once installed: open
		PackageInfo p = new PackageInfo();
		// Registering the package and a launcher activity for it makes the label become open, and
		// a click then starts that package.
		p.packageName = "com.example.ledger";
		shadowOf(phone.app.getPackageManager()).installPackage(p);
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = p.packageName;
		launcher.activityInfo.name = "com.example.ledger.Main";
		shadowOf(phone.app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(p.packageName), launcher);
		Activity c = open("3");
		assertEquals("打开", button(c));
		Phone.byId(c, "itemdes_linearlayout3").performClick();
		assertEquals("com.example.ledger", phone.nextStarted().getComponent().getPackageName());
	}
}
