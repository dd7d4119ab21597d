/*
 * Shows the battery level and power usage per component on one screen. onCreate builds the list
 * with a header, registers the battery receiver, shows a wait dialog and starts a loader thread.
 * The thread stores its results in powerItems and messages the handler, which dismisses the dialog
 * and fills the adapter. The package-private fields are the state shared with these helper
 * classes.
 */
package org.obsaza.soft.wifi.power;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.mobiledata.MobileDataHeader;
import org.obsaza.soft.wifi.mobiledata.PowerStatsCollector;
import org.obsaza.soft.wifi.mobiledata.PowerUsageItem;
import org.obsaza.soft.wifi.util.StatusBarHelper;
import org.obsaza.soft.wifi.view.MyListView;

public class PowerActivity extends Activity {
	private MyListView listView;
	/**
	 * Percentage text written by the battery receiver and read by the scroll listener and the
	 * handler.
	 */
	String batteryLevelText;
	List<PowerUsageItem> powerItems;
	PowerUsageAdapter adapter;
	MobileDataHeader headerView;
	/**
	 * Created along with the activity, so its messages run on the thread that builds the activity,
	 * where views may be changed.
	 */
	Handler handler = new PowerHandler(this);
	ProgressDialog progressDialog;
	TextView summaryView, levelText;
	PowerStatsCollector statsCollector;
	private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.wifi_power_listview_layout);
		summaryView = (TextView) findViewById(R.id.batterySummary);
		listView = (MyListView) findViewById(R.id.listview);
		levelText = (TextView) findViewById(R.id.wifi_power_layout_num);
		levelText.setVisibility(View.GONE);
		headerView = new MobileDataHeader(getBaseContext());
		headerView.getHeadMenuLayout().setVisibility(View.GONE);
		/* 添加电池标志 */
		headerView.getRightText().setText("%");
		listView.addHeaderView(headerView);

		adapter = new PowerUsageAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new ListScrollListener(this));

		statsCollector = new PowerStatsCollector(this);
		statsCollector.setThreshold(0.001);

		// The battery intent is sticky, so registering delivers the current level right away
		// instead of waiting for a change.
		registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

		// The dialog is shown before the thread starts, so progressDialog already exists when the
		// handler dismisses it.
		showDialog(DIALOG_WAIT);

		new BatteryLoaderThread(this).start();

		findViewById(R.id.onback_layout).setOnClickListener(new BackClickListener(this));
		/* 设置状态栏颜色 */
		LinearLayout statusbarLayout = (LinearLayout) findViewById(R.id.statusbar_layout);
		StatusBarHelper statusBarHelper = new StatusBarHelper();
		statusBarHelper.applyTopPadding(this, statusbarLayout, R.color.C_DB3412);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_WAIT:
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("请稍候...");
			dialog = progressDialog;
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate so the receiver does not outlive the activity.
		unregisterReceiver(batteryReceiver);
		super.onDestroy();
	}

	static final int DIALOG_WAIT = 1;
}
