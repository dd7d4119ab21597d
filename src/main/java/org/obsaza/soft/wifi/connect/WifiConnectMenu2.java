/*
 * Measures download speed by fetching the URL from the "url" intent extra into a fixed file under
 * StoragePaths.speedTestDir, with the download's callbacks going to SpeedTestCallback.
 * startDownloadTest starts the download. cancelDownload stops it and deletes the partial file, and
 * resetSpeedTest and onDestroy both go through that cancel path. When no URL is passed and
 * WifiListHeader's status ends with "yes", the current SSID and BSSID are sent through a
 * NetworkDetector whose replies go to UrlMessageHandler.
 */
package org.obsaza.soft.wifi.connect;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.base.BaseActivity;
import org.obsaza.soft.wifi.util.NetworkDetector;
import org.obsaza.soft.wifi.util.StatusBarHelper;
import org.obsaza.soft.wifi.util.StoragePaths;
import org.obsaza.soft.wifi.view.DynamicCurveView;
import org.obsaza.soft.wifi.view.UserCircleArcProgressBar;

public class WifiConnectMenu2 extends BaseActivity {

	UserCircleArcProgressBar progressBar;
	Context context;
	TextView checkLabel;
	TextView checkButton;
	/**
	 * Null until onCreate reads the extra, and stays null if the intent has none.
	 */
	String testUrl;
	List<Integer> samples;
	HttpUtils httpUtils;
	/**
	 * Set by startDownloadTest and cleared only by cancelDownload; its null check tells whether a
	 * download is in flight.
	 */
	HttpHandler downloadHandler;
	LinearLayout showOrCloseLayout;
	private FrameLayout progressFrame;
	DynamicCurveView curveView;

	public WifiConnectMenu2() {
		testUrl = null;
		samples = new ArrayList<Integer>();
		httpUtils = new HttpUtils();
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		context = getBaseContext();
		setContentView(R.layout.wifi_head_layout1);
		testUrl = getIntent().getStringExtra("url");

		progressBar = (UserCircleArcProgressBar) findViewById(R.id.wifi_head_layout_circle);
		progressFrame = (FrameLayout) findViewById(R.id.wifi_head_layout_frame);
		curveView = (DynamicCurveView) findViewById(R.id.wifi_head_layout1_dynamiccurveview);
		progressBar.setProgress(0);
		curveView.clearSamples();
		progressFrame.setVisibility(View.VISIBLE);
		checkLabel = (TextView) findViewById(R.id.wifi_head_layout1_check);
		checkButton = (TextView) findViewById(R.id.wifi_head_layout1_check_btn);
		checkButton.setOnClickListener(new TestButtonListener(this));
		findViewById(R.id.onback_layout).setOnClickListener(
				new CloseButtonListener(this));

		LinearLayout backgroundLayout = (LinearLayout) findViewById(R.id.bg_color_img_layout);
		backgroundLayout.post(new LayoutHeightRunnable(this, backgroundLayout));
		showOrCloseLayout = (LinearLayout) findViewById(R.id.wifi_head_layout1_showorclose_layout);
		showOrCloseLayout.setVisibility(View.GONE);
		LinearLayout linearlayout = (LinearLayout) findViewById(R.id.statusbar_layout);
		(new StatusBarHelper()).applyTopPadding(this, linearlayout,
				R.color.C_12DB23);

		// The network is looked up only when no URL was passed.
		if (testUrl == null && WifiListHeader.connectionStatus.endsWith("yes")) {
			WifiManager wm = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wi = wm.getConnectionInfo();
			String SSID = null;
			String BSSID = null;
			// An empty, "0x" or "<unknown ssid>" SSID leaves both SSID and BSSID null, and those
			// nulls are still passed to uploadTachometer.
			if (wi != null && wi.getSSID() != null && !wi.getSSID().equals("")
					&& !wi.getSSID().equals("0x")
					&& !wi.getSSID().equals("<unknown ssid>")) {
				// Strips the double quotes Android puts around UTF-8 SSIDs.
				SSID = wi.getSSID().replace("\"", "");
				BSSID = wi.getBSSID();
			}
			NetworkDetector mWifiRouterListener = new NetworkDetector(
					getBaseContext(), new UrlMessageHandler(this));
			mWifiRouterListener.uploadTachometer(SSID, BSSID);
		}
	}

	/**
	 * Does nothing if no download is held; otherwise cancels it and relabels the button for a new
	 * test.
	 */
	public final void resetSpeedTest() {
		if (downloadHandler != null) {
			cancelDownload();
			checkButton.setText("重新测速");
		}
	}

	final void startDownloadTest() {
		showOrCloseLayout.setVisibility(View.VISIBLE);
		// Same target path that cancelDownload deletes: speedTestDir plus "test".
		downloadHandler = httpUtils.download(testUrl, new StringBuilder(
				String.valueOf(StoragePaths.speedTestDir)).append("test").toString(),
				false, true, new SpeedTestCallback(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any in-flight download and removes its file, so neither outlives the activity.
		resetSpeedTest();
	}

	final void cancelDownload() {
		if (downloadHandler != null) {
			downloadHandler.cancel();
			File localFile = new File(new StringBuilder(
					String.valueOf(StoragePaths.speedTestDir)).append("test")
					.toString());
			if (localFile.exists())
				localFile.delete();
			// Cleared so a second call is a no-op.
			downloadHandler = null;
		}
	}
}
