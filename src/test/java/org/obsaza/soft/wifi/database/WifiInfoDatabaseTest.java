/*
 * Checks WifiInfoDatabase, a singleton from getInstance, against Robolectric's SQLite. A saved
 * network reads back by SSID and BSSID together. Its stored password column doesn't hold the plain
 * password, an unknown SSID reads back as null, and a version-1 table left on the phone gains the
 * newer columns when the database is opened.
 */
package org.obsaza.soft.wifi.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obsaza.soft.wifi.bean.WifiInfoDB;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WifiInfoDatabaseTest {

	@Test
	public void keepsPasswordEncodedAndGivesItBack() {
		WifiInfoDatabase db = WifiInfoDatabase.getInstance(RuntimeEnvironment.getApplication());
		WifiInfoDB info = new WifiInfoDB();
		info.setSSID("Cafe");
		info.setBSSID("00:11:22:33:44:55");
		info.setPWD("secret123");
		info.setIsShare("false");
		db.saveWifiInfo(info);

		assertEquals("secret123", db.getWifiInfo("Cafe", "00:11:22:33:44:55").getPWD());
		assertEquals("false", db.getWifiInfo("Cafe", "00:11:22:33:44:55").getIsShare());
		// A raw query skips the class's decoding, so it sees the password exactly as stored.
		Cursor c = db.getReadableDatabase().rawQuery("select pwd from " + WifiInfoDatabase.TABLE_NAME, null);
		c.moveToFirst();
		assertFalse(c.getString(0).contains("secret123"));
		c.close();
		// Lookups need both keys to match: the same BSSID with another SSID finds nothing.
		assertNull(db.getWifiInfo("Other", "00:11:22:33:44:55"));
	}

	/** A phone that kept version 1's table (no sign, links, reports or authentication) gets the new columns. */
	@Test
	public void upgradesTheFirstVersionsTable() {
		android.content.Context app = RuntimeEnvironment.getApplication();
		// Created under TABLE_NAME as its file name, so getInstance opens this same file. Setting
		// version 1 and closing lets the upgrade run on the next open.
		SQLiteDatabase old = app.openOrCreateDatabase(WifiInfoDatabase.TABLE_NAME, 0, null);
		old.execSQL("create table wifiInfo(ssid TEXT, bssid TEXT, pwd TEXT, shop_ico TEXT, shop_path TEXT, isshare varchar(15))");
		old.setVersion(1);
		old.close();
		// Clears the singleton so getInstance opens the old file afresh rather than reusing an
		// instance already made.
		org.robolectric.util.ReflectionHelpers.setStaticField(WifiInfoDatabase.class, "instance", null);
		WifiInfoDatabase db = WifiInfoDatabase.getInstance(app);
		WifiInfoDB info = new WifiInfoDB();
		info.setSSID("Cafe");
		info.setBSSID("00:11:22:33:44:55");
		info.setPWD("secret123");
		// link is one of the columns version 1 lacked, so reading back 3 shows the upgrade added
		// it.
		info.setLink(3);
		db.saveWifiInfo(info);
		assertEquals(3, db.getWifiInfo("Cafe", "00:11:22:33:44:55").getLink());
	}
}
