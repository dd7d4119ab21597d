package org.obsaza.soft.wifi.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.database.Cursor;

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
		db.saveWifiInfo(info);

		assertEquals("secret123", db.getWifiInfo("Cafe", "00:11:22:33:44:55").getPWD());
		Cursor c = db.getReadableDatabase().rawQuery("select pwd from " + WifiInfoDatabase.TABLE_NAME, null);
		c.moveToFirst();
		assertFalse(c.getString(0).contains("secret123"));
		c.close();
		assertNull(db.getWifiInfo("Other", "00:11:22:33:44:55"));
	}
}
