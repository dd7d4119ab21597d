package org.obsaza.soft.wifi.connect;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obsaza.soft.wifi.Phone;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WifiConnectActivityTest {
	private Phone phone;

	@After
	public void tearDown() {
		phone.stop();
	}

	@Test
	public void listsTheNetworksInRange() throws Exception {
		phone = new Phone(true, "Cafe-Free", "Home-WPA2");
		final Activity screen = Phone.start(new Intent(phone.app, WifiConnectActivity.class));
		assertTrue(Phone.until(() -> {
			List<String> texts = Phone.texts(screen.getWindow().getDecorView());
			return texts.contains("Cafe-Free") && texts.contains("Home-WPA2");
		}, 5000));
		List<String> texts = Phone.texts(screen.getWindow().getDecorView());
		assertTrue(texts.contains("免费WiFi(1)"));
		assertTrue(texts.contains("加密WiFi(1)"));
	}
}
