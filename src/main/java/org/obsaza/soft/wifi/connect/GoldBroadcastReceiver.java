/*
 * Updates the menu's gold and time labels from a broadcast intent, reading the "gold" and "data"
 * string extras.
 */
package org.obsaza.soft.wifi.connect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class GoldBroadcastReceiver extends BroadcastReceiver {
	private WifiConnectMenu3 menu;
	
	GoldBroadcastReceiver(WifiConnectMenu3 menu) {
		super();
		this.menu = menu;
	}
	
	@Override 
	public final void onReceive(Context context, Intent intent) {
		String gold_amount = intent.getStringExtra("gold");
		
		// A null or empty amount shows "00.00" instead of leaving the label blank.
		if(gold_amount!=null && !gold_amount.equals(""))
			menu.goldText.setText(gold_amount);
		else
			menu.goldText.setText("00.00");
		// The "data" extra is set as it arrives and is not checked for null.
		menu.timeText.setText(intent.getStringExtra("data"));
	} 
}
