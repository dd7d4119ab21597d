/*
 * Shows the Wi-Fi list with a header view that reports the current connection state. Scan results
 * arrive through a broadcast that ScanResultReceiver passes to ScanHandler. The activity drives
 * the header through updateConnection, showConnectingState, showDisconnectingState and resetState.
 * The fragment also runs one update-check thread at a time, guarded by the downloading flag, and
 * installs the downloaded package.
 */
package org.obsaza.soft.wifi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.YiDont.soft.wifi.R;
import org.app.common.util.CommonUtils;
import org.obsaza.soft.wifi.base.BaseFragment;
import org.obsaza.soft.wifi.bean.WifiInfoParcelable;
import org.obsaza.soft.wifi.connect.WifiListAdapter;
import org.obsaza.soft.wifi.util.ToastUtil;
import org.obsaza.soft.wifi.view.MyListView;

public class WifiConnectFragment extends BaseFragment {

	/**
	 * Downloaded package on external storage; apkTempPath is the same path with ".tmp" appended.
	 */
	public static final String apkPath = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/Quenlo_WiFi/down/wifi.apk";
	public static final String apkTempPath = apkPath + ".tmp";
	/**
	 * Static, so it is shared process-wide; updateConnection reads it and the activity sets it
	 * back to true before exiting.
	 */
	public static boolean autoConnectEnabled = true;
	private View.OnClickListener clickListener;
	private LinearLayout cancelLayout;
	Context context;
	private boolean downloading;
	public Handler messageHandler;
	WifiListAdapter adapter;
	/**
	 * Set to true by updateConnection and resetState, and set to false only by markBusy.
	 */
	boolean idle;
	LinearLayout fragmentLayout;
	RelativeLayout loadingLayout;
	WifiHeaderView headerView;
	private MyListView listView;
	private ViewGroup rootView;
	private Handler scanHandler;
	private ScanResultReceiver scanResultReceiver;
	LinearLayout tagLayout;
	TextView tagText;
	private TextView wifiButton;
	/**
	 * Distinct from wifiInfoList, which the adapter displays; onResume and getWifiList use this
	 * list.
	 */
	List<WifiInfoParcelable> wifiList = new ArrayList<WifiInfoParcelable>();
	private List<WifiInfoParcelable> wifiInfoList = new ArrayList();

	public WifiConnectFragment() {
		idle = true;
		// new Handler() binds to the constructing thread's looper; the activity creates this
		// fragment as a field, on the main thread.
		messageHandler = new Handler();
		downloading = false;
		clickListener = new ButtonClickListener(this);
		scanHandler = new ScanHandler(this);
	}

	public final List<WifiInfoParcelable> getWifiList() {
		return this.wifiList;
	}

	public final WifiHeaderView getHeaderView() {
		return this.headerView;
	}

	static void markBusy(WifiConnectFragment fragment, boolean flag) {
		// Always sets idle to false, whatever flag is passed.
		fragment.idle = false;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = getActivity();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.rootView = ((ViewGroup) inflater.inflate(R.layout.wififragmenttest, null));
		this.listView = ((MyListView) this.rootView.findViewById(R.id.wifi_lianjie_listView1));
		this.listView.setVerticalFadingEdgeEnabled(false);
		this.tagLayout = ((LinearLayout) this.rootView.findViewById(R.id.wifi_tag_layout));
		this.tagText = ((TextView) this.rootView.findViewById(R.id.wifi_tag_txt));
		this.fragmentLayout = ((LinearLayout) this.rootView.findViewById(R.id.wififragment_lay));
		this.cancelLayout = ((LinearLayout) this.rootView.findViewById(R.id.wififragment_cancle));
		this.wifiButton = ((TextView) this.rootView.findViewById(R.id.wififragment_wifi));
		this.loadingLayout = ((RelativeLayout) this.rootView.findViewById(R.id.wififragment_loading_layout));
		this.cancelLayout.setOnClickListener(this.clickListener);
		this.wifiButton.setOnClickListener(this.clickListener);
		this.headerView = new WifiHeaderView(this.context);
		// The header is added before setAdapter, which older ListView versions require.
		this.listView.addHeaderView(this.headerView);
		this.adapter = new WifiListAdapter(this.context, this.wifiInfoList, this.listView, this.headerView);
		this.listView.setAdapter(this.adapter);
		this.headerView.setAdapter(this.adapter);
		this.listView.setOnScrollListener(new ListScrollListener(this));

		// Registered on the host activity for the view's lifetime and unregistered in
		// onDestroyView, so each recreated view registers a fresh receiver.
		scanResultReceiver = new ScanResultReceiver(this, this.scanHandler);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("broadcase.scanwifi.service");
		((Activity) this.context).registerReceiver(scanResultReceiver, intentFilter);
		return this.rootView;
	}

	public void onStart() {
		super.onStart();
		// The loading overlay appears on every start; onResume hides it only when wifiList already
		// has entries.
		this.loadingLayout.setVisibility(RelativeLayout.VISIBLE);
	}

	@Override
	public void onDestroyView() {
		((Activity) this.context).unregisterReceiver(scanResultReceiver);
		super.onDestroyView();
	}

	public final void updateConnection(WifiInfo wifiInfo, boolean connected) {
		// Calls that come before onCreateView has built the header are ignored.
		if (this.headerView != null) {
			this.idle = true;
			this.headerView.reset();
			if (connected) {
				// The layout is revealed only when auto-connect is on, a network is available and
				// the layout is currently hidden.
				if ((autoConnectEnabled) && (CommonUtils.isNetworkAvailable(this.context))
						&& (this.fragmentLayout.getVisibility() == View.GONE)) {
					this.fragmentLayout.setVisibility(View.VISIBLE);
				}
				this.headerView.showWifiInfo(wifiInfo);
				this.headerView.refresh();
				return;
			}
			this.headerView.showStatus("未连接", "请连接免费WiFi");
		}
	}

	public final void showConnectingState(WifiInfo wifiInfo) {
		if (this.headerView != null) {
			if ((wifiInfo == null) || (wifiInfo.getSSID() == null)
					|| (wifiInfo.getSSID().equals(""))
					|| (wifiInfo.getSSID().equals("0x"))
					|| (wifiInfo.getSSID().equals("<unknown ssid>"))) {
				this.headerView.showStatus("未连接", "请连接免费WiFi");
			} else {
				// Strips the quotes the platform puts around SSIDs, so "\"Cafe\"" is shown as
				// Cafe.
				String ssid = wifiInfo.getSSID().toString().replace("\"", "").trim();
				this.headerView.showStatus(ssid, "正在进行身份验证...");
			}
		}
	}

	public final void resetState() {
		if (this.headerView != null) {
			this.idle = true;
			this.headerView.reset();
			this.headerView.showStatus("未连接", "请连接免费WiFi");
		}
	}

	public final void showDisconnectingState(WifiInfo wifiInfo) {
		if (this.headerView != null) {
			if ((wifiInfo == null) || (wifiInfo.getSSID() == null)
					|| (wifiInfo.getSSID().equals(""))
					|| (wifiInfo.getSSID().equals("0x"))
					|| (wifiInfo.getSSID().equals("<unknown ssid>"))) {
				this.headerView.showStatus("未连接", "请连接免费WiFi");
			} else {
				String ssid = wifiInfo.getSSID().toString().replace("\"", "").trim();
				this.headerView.showStatus(ssid, "正在断开连接...");
			}
		}
	}

	public final void checkUpdate(Handler handler) {
		// The flag prevents overlapping check threads; only resetDownloadFlag clears it.
		if (!this.downloading) {
			this.downloading = true;
			new Thread(new UpdateCheckTask(handler)).start();
		}
	}

	public final void resetDownloadFlag(boolean flag) {
		// Always clears the flag, whatever is passed.
		this.downloading = false;
	}

	// Installs the downloaded apk if present, otherwise reports that the app is up to date
	static void installDownloadedApk(WifiConnectFragment fragment) {
		File apkFile = new File(apkPath);
		if (!apkFile.exists()) {
			ToastUtil.show(fragment.getActivity(), "已是最新版本", true);
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK lets the installer start from whatever context the fragment holds.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
			fragment.context.startActivity(intent);
		}
	}

	public void onResume() {
		super.onResume();
		// Hides the loading overlay only when wifiList is non-null and non-empty; otherwise it
		// stays as onStart left it.
		if ((this.wifiList != null) && (this.wifiList.size() > 0))
			this.loadingLayout.setVisibility(RelativeLayout.GONE);
	}
}
