/*
 * onCreate installs an empty adapter. It starts ShopFetchTask on its own thread only when
 * WifiConnectActivity.lastLocation exists. The reply comes back through a Handler created here on
 * the UI thread, so handleMessage can update views directly.
 */
package org.obsaza.soft.wifi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.base.BaseActivity;
import org.obsaza.soft.wifi.bean.WifiInfoNet;
import org.obsaza.soft.wifi.connect.WifiConnectActivity;
import org.obsaza.soft.wifi.util.StatusBarHelper;

/**
 * 附近共享WiFi列表，数据由ShopFetchTask从服务器获取
 */
public class WifiNearbyActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {
	private WifiNearbyAdapter adapter;
	private TextView emptyText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifi_nearby_layout);
		new StatusBarHelper().applyTopPadding(this, (LinearLayout) findViewById(R.id.statusbar_layout), R.color.C_DB3412);
		findViewById(R.id.wifi_nearby_back).setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.wifi_nearby_listview);
		emptyText = (TextView) findViewById(R.id.wifi_nearby_empty);
		// emptyText is the list's empty view, so the texts set on it show only while the adapter
		// has no rows.
		listView.setEmptyView(emptyText);
		adapter = new WifiNearbyAdapter(this, new ArrayList<WifiInfoNet>());
		listView.setAdapter(adapter);
		// ShopFetchTask reads the last location; without one there is nothing to ask for
		if (WifiConnectActivity.lastLocation == null) {
			emptyText.setText("未获取到位置,无法查找附近WiFi");
		} else {
			new Thread(new ShopFetchTask(this, new Handler(this))).start();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean handleMessage(Message msg) {
		// what 10000 with a non-empty list fills the adapter. 10000 with a null or empty list
		// means there is no shared Wi-Fi nearby. Any other what is a failed fetch. The cast
		// assumes obj is a List<WifiInfoNet>.
		if (msg.what == 10000 && msg.obj != null && ((List<WifiInfoNet>) msg.obj).size() > 0) {
			adapter.updateList((List<WifiInfoNet>) msg.obj);
		} else if (msg.what == 10000) {
			emptyText.setText("附近暂无共享wifi,需你发掘!");
		} else {
			emptyText.setText("获取附近WiFi失败,请稍后重试");
		}
		// Returning true marks every message as handled.
		return true;
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
