/*
 * Exercises the plug-in list screen, ListViewActivity, with plug-in files built on the fly: plugin
 * writes a jar whose only content is a manifest with the bundle name, version, start activity and
 * an optional vendor key. The first test adds a plug-in from the server's plug-in directory
 * through a failed and then a successful download, opens it and removes it. The second places
 * bundles in the app's files directory to show that only the vendor key makes them count as
 * installed. The third moves from the no-network page to the no-plug-in page using a second server
 * with an empty data directory, which tearDown stops along with the phone.
 */
package org.obsaza.soft.wifi.plugs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obsaza.soft.wifi.Phone;
import org.obsaza.soft.wifi.view.MessageDialog;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ListViewActivityTest {
	private Phone phone;
	private AppServer emptyServer;

	@After
	public void tearDown() {
		phone.stop();
		if (emptyServer != null) emptyServer.stop();
	}

	/** A plug-in file: a zip with only a META-INF/MANIFEST.MF; key null = no vendor key header. */
	private static File plugin(File dir, String file, String name, String version, String key) throws Exception {
		// The jar carries no classes; Bundle-Activity is always the name plus ".Main", which is
		// the class the open check expects to be started.
		Manifest m = new Manifest();
		Attributes a = m.getMainAttributes();
		a.put(Attributes.Name.MANIFEST_VERSION, "1.0");
		a.putValue("Bundle-SymbolicName", name);
		a.putValue("Bundle-Version", version);
		a.putValue("Bundle-Activity", name + ".Main");
		// When key is null the Mykey header is left out entirely rather than written empty.
		if (key != null) a.putValue("Mykey", key);
		dir.mkdirs();
		File f = new File(dir, file);
		// Closing at once writes only the manifest entry, so the file is a valid zip with that
		// single entry.
		new JarOutputStream(new FileOutputStream(f), m).close();
		return f;
	}

	private static List<String> texts(Activity a) {
		return Phone.texts(a.getWindow().getDecorView());
	}

	/** The list row showing the plug-in named name (as the server lists it). */
	private static View row(Activity a, String name) {
		// Only laid-out children are scanned, so a row is found only while it is on screen; the
		// name must match exactly, and null means no such row.
		ListView list = (ListView) Phone.byId(a, "shake_game_listView1");
		for (int i = 0; i < list.getChildCount(); i++) {
			View v = list.getChildAt(i);
			View n = v.findViewById(org.YiDont.soft.wifi.R.id.shake_game_dataitem_name);
			if (n != null && name.equals(((TextView) n).getText().toString())) return v;
		}
		return null;
	}

	@Test
	public void addsOpensAndRemovesAPlugin() throws Exception {
		phone = new Phone(true, "Cafe-Free");
		// The server gets the directory holding torch.apk, so that file is the plug-in it offers
		// for download.
		phone.server.setPluginDir(plugin(Files.createTempDirectory("plugins").toFile(), "torch.apk", "org.yidont.torch", "1.0.0", null)
				.getParentFile());
		final Activity screen = Phone.start(new Intent(phone.app, ListViewActivity.class));
		assertTrue(Phone.until(() -> texts(screen).contains("手电筒"), 5000));
		// Before anything is added, the third text on screen is the not-added section header.
		assertEquals("未添加的功能", texts(screen).get(2));

		java.net.ServerSocket closed = new java.net.ServerSocket(0); // the network drops: the download fails
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		closed.close();
		// The first tap goes to a dead port and must fail; the proxy is then pointed back at the
		// test server, and the second tap downloads and installs.
		Phone.tap(row(screen, "手电筒").findViewById(org.YiDont.soft.wifi.R.id.plugin_layout));
		Phone.run(2000);
		System.setProperty("http.proxyPort", String.valueOf(phone.server.port()));
		Phone.tap(row(screen, "手电筒").findViewById(org.YiDont.soft.wifi.R.id.plugin_layout)); // 添加: download, install
		assertTrue(ShadowToast.getTextOfLatestToast(), Phone.until(() -> texts(screen).contains("已添加的功能"), 10000));
		assertEquals("安装", "添加成功", ShadowToast.getTextOfLatestToast());
		List<String> t = texts(screen);
		// After installing, the texts must come in this order: the added header, the plug-in, its
		// remove button, the not-added header, then the traffic plug-in still on offer.
		assertTrue(t.toString(), t.indexOf("已添加的功能") < t.indexOf("手电筒") && t.indexOf("手电筒") < t.indexOf("移除")
				&& t.indexOf("移除") < t.indexOf("未添加的功能") && t.indexOf("未添加的功能") < t.indexOf("流量监控"));
		// The installed file is named after the bundle's symbolic name, not after the server's
		// file name torch.apk.
		File installed = new File(phone.app.getFilesDir(), "bundles/org.yidont.torch.apk");
		assertTrue(installed.isFile());

		ListView list = (ListView) Phone.byId(screen, "shake_game_listView1"); // open: starts the plug-in's activity
		// Clicking the plug-in's row must start the class named in its Bundle-Activity header.
		list.performItemClick(row(screen, "手电筒"), 1, 1);
		Intent open = phone.nextStarted();
		assertEquals("org.yidont.torch.Main", open.getComponent().getClassName());

		Phone.run(1000);
		// Removing asks first; on yes the file is deleted, the added section disappears, and the
		// plug-in is listed again for adding.
		Phone.tap(row(screen, "手电筒").findViewById(org.YiDont.soft.wifi.R.id.plugin_layout)); // 移除, with its question
		MessageDialog ask = (MessageDialog) ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		assertTrue(Phone.texts(ask.getWindow().getDecorView()).contains("你确定移除手电筒功能..."));
		ask.getPositiveButton().performClick();
		Phone.run(500);
		assertFalse(ask.isShowing());
		assertFalse(installed.exists());
		assertFalse(texts(screen).contains("已添加的功能"));
		assertTrue(texts(screen).contains("手电筒"));
	}

	@Test
	public void onlyPluginsWithTheVendorKeyCountAsInstalled() throws Exception {
		phone = new Phone(true, "Cafe-Free");
		File bundles = new File(phone.app.getFilesDir(), "bundles");
		// Installed in the framework, but without the key / with another key: not the app's, so not listed as installed
		// nor offered as an update (the server has 1.2.0 of org.yidont.traffic).
		plugin(bundles, "org.yidont.torch.apk", "org.yidont.torch", "1.0.0", null);
		// Both bundles sit where installed plug-ins are kept, but neither carries the app's vendor
		// key, so none may show as added, updatable or removable, and exactly two add actions
		// appear.
		plugin(bundles, "org.yidont.traffic.apk", "org.yidont.traffic", "1.0.0", "another-vendor-key");
		final Activity screen = Phone.start(new Intent(phone.app, ListViewActivity.class));
		assertTrue(Phone.until(() -> texts(screen).contains("流量监控"), 5000));
		List<String> t = texts(screen);
		assertFalse(t.contains("已添加的功能"));
		assertFalse(t.contains("更新"));
		assertFalse(t.contains("移除"));
		assertEquals(2, java.util.Collections.frequency(t, "添加"));
	}

	@Test
	public void showsTheNoNetworkPageThenRetriesToTheNoPluginPage() throws Exception {
		phone = new Phone(true, "Cafe-Free");
		java.net.ServerSocket closed = new java.net.ServerSocket(0);
		int deadPort = closed.getLocalPort();
		closed.close();
		// Nothing listens on the dead port, so the first load fails and shows the no-network view
		// and toast.
		System.setProperty("http.proxyPort", String.valueOf(deadPort));
		final Activity screen = Phone.start(new Intent(phone.app, ListViewActivity.class));
		final View noNetwork = Phone.byId(screen, "plugin_not_network");
		assertTrue(Phone.until(() -> noNetwork.isShown(), 5000));
		assertEquals("请先连接WiFi", ShadowToast.getTextOfLatestToast());

		File empty = Files.createTempDirectory("emptydata").toFile(); // a server that offers no plug-ins
		// The data directory reaches AppServer.start through a system property, which is cleared
		// in finally even if the start fails, so it does not carry over into later servers.
		System.setProperty("appserver.data", empty.getPath());
		try {
			emptyServer = AppServer.start(0);
		} finally {
			System.clearProperty("appserver.data");
		}
		System.setProperty("http.proxyPort", String.valueOf(emptyServer.port()));
		// Tapping the no-network view retries the load; the empty server answers with no plug-ins,
		// so the no-plug-in view replaces it.
		Phone.tap(noNetwork);
		final View noPlugin = Phone.byId(screen, "plugin_not_plugin");
		assertTrue(Phone.until(() -> noPlugin.isShown(), 5000));
		assertFalse(noNetwork.isShown());
	}
}
