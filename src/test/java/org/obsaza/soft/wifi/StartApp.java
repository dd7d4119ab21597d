/*
 * Runs the app for manual inspection rather than asserting anything. It builds a Phone with three
 * access points and starts the chosen activity. It then steps simulated time in 500 ms slices. In
 * each slice it either follows a newly started activity or taps the queued view id at the head of
 * the list once that view is shown. After every change, show prints the screen's texts and any
 * popup's texts and saves a PNG of the window. Native graphics mode is needed so that drawing into
 * the bitmap produces real pixels. The screen counter runs across all starts, so the file names
 * stay in order.
 */
package org.obsaza.soft.wifi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.PopupWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app as a phone does, in Robolectric. Run with {@code mvn -q test -Dtest=StartApp}.
 * -Dactivity=class starts that declared activity instead of the launcher; -Dwifi=off starts with Wi-Fi off;
 * -Dclicks=id1,id2 taps those views (by id name) in turn, each on the screen (or its popup) where it first shows;
 * -Dseconds=N is how long (simulated) to follow the app (default 30); -Dscreens=dir is where the PNGs go
 * (default target/screens); -Dstarts=N starts the app N times in turn, keeping its data (default 1);
 * -Dconnected=ssid has the phone join that access point once the first screen is up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	/**
	 * Read once when the class loads; relative paths resolve against the working directory.
	 */
	private static final String SCREENS = System.getProperty("screens", "target/screens");

	@Test
	public void start() throws Exception {
		// Wi-Fi starts on unless the property is exactly "off".
		Phone phone = new Phone(!"off".equals(System.getProperty("wifi")), "Cafe-Free", "Home-WPA2", "Shop-Open");
		Intent intent;
		String name = System.getProperty("activity");
		if (name != null && !name.isEmpty()) {
			intent = new Intent().setClassName(phone.app, name);
		} else {
			intent = phone.launcher();
		}
		Deque<String> clicks = new ArrayDeque<String>();
		String c = System.getProperty("clicks", "");
		// The emptiness check keeps an unset property from queueing a blank id.
		if (!c.isEmpty()) clicks.addAll(Arrays.asList(c.split(",")));
		long seconds = Long.parseLong(System.getProperty("seconds", "30"));
		new File(SCREENS).mkdirs();
		int screen = 0;
		// Integer.getInteger falls back to 1 when the property is absent or not a number.
		for (int start = Integer.getInteger("starts", 1); start > 0; start--) {
			// A non-zero screen count means an earlier start already ran.
			if (screen > 0)
				Phone.leave(); // the user left the app before starting it again
			System.out.println("== start");
			Activity current = Phone.start(intent);
			show(current, ++screen);
			if (System.getProperty("connected") != null)
				phone.connect(System.getProperty("connected"));
			// Example: the default 30 seconds gives 60 slices of 500 ms per start.
			for (long t = 0; t < seconds * 1000; t += 500) {
				Phone.run(500);
				Intent next = phone.nextStarted();
				// A started intent without a component is ignored, so the app stays on the current
				// screen.
				if (next != null && next.getComponent() != null) {
					current = Phone.start(next);
					show(current, ++screen);
					// A slice that opened a new screen taps nothing; the first tap can come in the
					// next slice.
					continue;
				}
				// Only the head id is looked for; if it never shows, the ids after it are never
				// tapped.
				View v = clicks.isEmpty() ? null : find(current, clicks.peek());
				if (v != null && v.isShown()) {
					System.out.println("tap " + clicks.pop());
					Phone.tap(v);
					show(current, ++screen);
				}
			}
		}
		phone.stop();
	}

	/** The popup in front, if one shows. */
	private static PopupWindow popup(Activity a) {
		// Only the application's latest popup is checked, and only while it is showing.
		PopupWindow p = shadowOf(a.getApplication()).getLatestPopupWindow();
		return p != null && p.isShowing() ? p : null;
	}

	/** The view with the id name in the popup in front, else on the screen. */
	private static View find(Activity a, String id) {
		// The popup is searched first, so an id present in both the popup and the screen is tapped
		// in the popup.
		View v = popup(a) == null ? null : Phone.byId(popup(a).getContentView(), id);
		return v != null ? v : Phone.byId(a, id);
	}

	private static void show(Activity a, int n) throws Exception {
		// One simulated second lets layout and posted work settle before texts and pixels are
		// read.
		Phone.run(1000);
		View root = a.getWindow().getDecorView();
		System.out.println("== screen " + n + ": " + a.getClass().getName());
		System.out.println("   " + Phone.texts(root));
		if (popup(a) != null)
			System.out.println("   popup: " + Phone.texts(popup(a).getContentView()));
		// A window not yet laid out has zero size; its texts are still printed but no PNG is
		// written.
		if (root.getWidth() > 0 && root.getHeight() > 0) {
			Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(b));
			// Example name: the third screen, a WifiConnectActivity, is saved as
			// "3-WifiConnectActivity.png".
			File f = new File(SCREENS, n + "-" + a.getClass().getSimpleName() + ".png");
			FileOutputStream out = new FileOutputStream(f);
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("   " + f);
		}
	}
}
