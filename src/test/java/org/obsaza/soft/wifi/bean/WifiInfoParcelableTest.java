package org.obsaza.soft.wifi.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Parcel;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WifiInfoParcelableTest {

	@Test
	public void listTravelsThroughAnIntentUnchanged() {
		WifiInfoSerializable wifi = new WifiInfoSerializable();
		wifi.setSSID("Cafe");
		wifi.setBSSID("00:11:22:33:44:55");
		wifi.setStatus("l");
		wifi.setPwd("secret123");
		WifiInfoParcelable title = new WifiInfoParcelable();
		title.setNonius("加密WiFi(1)");
		WifiInfoParcelable item = new WifiInfoParcelable();
		item.setWifiInfo(wifi);
		ArrayList<WifiInfoParcelable> list = new ArrayList<WifiInfoParcelable>();
		list.add(title);
		list.add(item);

		Intent intent = new Intent().putParcelableArrayListExtra("ArrayList<WifiInfoParcelable>", list);
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent received = Intent.CREATOR.createFromParcel(parcel);
		received.setExtrasClassLoader(WifiInfoParcelable.class.getClassLoader());
		ArrayList<WifiInfoParcelable> back = received.getParcelableArrayListExtra("ArrayList<WifiInfoParcelable>");

		assertEquals(2, back.size());
		assertEquals("加密WiFi(1)", back.get(0).getNonius());
		assertNull(back.get(0).getWifiInfo());
		assertEquals("Cafe", back.get(1).getWifiInfo().getSSID());
		assertEquals("00:11:22:33:44:55", back.get(1).getWifiInfo().getBSSID());
		assertEquals("l", back.get(1).getWifiInfo().getStatus());
		assertEquals("secret123", back.get(1).getWifiInfo().getPwd());
	}
}
