/*
 * Shows a time value, a gold value and a get-gold button, and listens for the
 * "broadcase.getgold.service" broadcast through GoldBroadcastReceiver. The button and the back row
 * share one GetGoldClickListener built with 1000 ms. The receiver is registered on the base
 * context in onCreate and unregistered on that same stored context in onDestroy.
 */
package org.obsaza.soft.wifi.connect;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.base.BaseActivity;
import org.obsaza.soft.wifi.util.DebouncedClickListener;
import org.obsaza.soft.wifi.util.StatusBarHelper;

public class WifiConnectMenu3 extends BaseActivity {

	private TextView getGoldButton;
	TextView timeText;
	TextView goldText;
	Context context;
	private DebouncedClickListener clickListener;
	private GoldBroadcastReceiver getGoldReceiver;

	public WifiConnectMenu3() {
		new StatusMessageHandler(this);
		// One listener instance serves both the get-gold button and the back row.
		clickListener = new GetGoldClickListener(this, 1000L);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		context = getBaseContext();
		setContentView(R.layout.wifi_head_layout2);
		timeText = (TextView) findViewById(R.id.wifi_head_layout2_time);
		goldText = (TextView) findViewById(R.id.wifi_head_layout2_gold);
		getGoldButton = (TextView) findViewById(R.id.wifi_head_layout2_get_gold_btn);
		getGoldButton.setOnClickListener(clickListener);
		findViewById(R.id.onback_layout).setOnClickListener(clickListener);
		getGoldReceiver = new GoldBroadcastReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("broadcase.getgold.service");
		// Registered on the base context, not the activity, so it must be unregistered through the
		// same context field.
		context.registerReceiver(getGoldReceiver, intentFilter);
		LinearLayout backgroundLayout = (LinearLayout) findViewById(R.id.bg_color_img_layout);
		backgroundLayout.post(new GoldLayoutHeightAdjuster(this, backgroundLayout));
		LinearLayout linearlayout = (LinearLayout) findViewById(R.id.statusbar_layout);
		(new StatusBarHelper()).applyTopPadding(this, linearlayout,
				R.color.C_DB3412);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate. unregisterReceiver throws
		// IllegalArgumentException for a receiver that isn't registered, so this must run once per
		// registration.
		context.unregisterReceiver(getGoldReceiver);
		super.onDestroy();
	}
}
