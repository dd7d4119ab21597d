/*
 * Runs a six-step check of the connected Wi-Fi network and shows each step's result as a status
 * icon that replaces a spinning loading icon. onCreate binds the views and reads the network from
 * the "wifiInfo" intent extra. onStart then either begins the chain with startConnectionChecks or,
 * when there is no network, marks every step as failed. The steps run in the order
 * startConnectionChecks, startGatewayChecks, startArpCheck, startEncryptionCheck. Each later step
 * cancels the timeout timer the previous one created, so calling them out of order dereferences a
 * null timer. The helper timers, threads, handlers and listeners are all given this activity.
 */
package org.obsaza.soft.wifi.connect;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.connect.dataprovider.AppUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.base.BaseActivity;
import org.obsaza.soft.wifi.bean.WifiInfoSerializable;
import org.obsaza.soft.wifi.util.SystemInfoHelper;
import org.obsaza.soft.wifi.util.NetworkDetector;
import org.obsaza.soft.wifi.util.NotificationHelper;
import org.obsaza.soft.wifi.util.StatusBarHelper;
import org.obsaza.soft.wifi.view.ReportPopupWindow;

public class WifiConnectMenu1 extends BaseActivity {

	/**
	 * Shared by the recheck button and all six check rows.
	 */
	private View.OnClickListener recheckClickListener;
	private View.OnClickListener reportClickListener;
	ImageView firstStatusIcon;
	ImageView secondStatusIcon;
	ImageView thirdStatusIcon;
	ImageView fourthStatusIcon;
	ImageView fifthStatusIcon;
	ImageView sixthStatusIcon;
	ImageView loadingIcon1;
	ImageView loadingIcon2;
	ImageView loadingIcon3;
	ImageView loadingIcon4;
	ImageView loadingIcon5;
	ImageView loadingIcon6;
	/**
	 * Index i of statusIcons, loadingIcons, checkLayouts and tipLayouts refers to the same check
	 * row, six rows in all.
	 */
	ImageView[] statusIcons;
	ImageView[] loadingIcons;
	private TextView recheckButtonText;
	LinearLayout recheckLayout;
	private LinearLayout reportLayout;
	private LinearLayout checkLayout;
	private NetworkDetector networkDetector;
	ReportPopupWindow reportPopup;
	/**
	 * Six row ids in step order; onCreate fills checkLayouts from them at the same indices.
	 */
	int[] checkLayoutIds;
	private LinearLayout[] checkLayouts;
	int[] tipLayoutIds;
	LinearLayout[] tipLayouts;
	int[] actionDrawableIds;
	SharedPreferences prefs;
	/**
	 * One instance is attached to every loading icon a step animates, and each step calls startNow
	 * after attaching it.
	 */
	RotateAnimation rotateAnimation;
	/**
	 * Step 1's timeout; startGatewayChecks cancels it, so startConnectionChecks must have created
	 * it first.
	 */
	private TimeoutCountDownTimer firstCountDown;
	int stepIndex;
	ImageView sethubImage;
	/**
	 * Timeouts created by startGatewayChecks (id 2), startEncryptionCheck (id 3) and startArpCheck
	 * (id 4). The ids don't follow call order: the ARP step runs before the encryption step but
	 * uses id 4.
	 */
	TimeoutCountDownTimer secondCountDown;
	TimeoutCountDownTimer thirdCountDown;
	TimeoutCountDownTimer fourthCountDown;
	NotificationHelper loginNotification;
	private TextView statusText;
	TextView tipText1;
	private TextView dns1Text;
	private TextView dns2Text;
	TextView tip3Text;
	TextView tip3StatusText;
	TextView ipAddressText;
	TextView hwAddressText;
	TextView deviceText;
	TextView encryptionText;
	Handler mainHandler;
	WifiInfoSerializable wifiInfo;
	/**
	 * Of these flags, only gatewayStepDone and lastStepDone change in this class, set by
	 * startArpCheck and startEncryptionCheck.
	 */
	boolean firstStepPending;
	boolean secondStepPending;
	boolean onlineCheckDone;
	boolean dnsCheckDone;
	boolean lastStepDone;
	boolean gatewayStepDone;
	String connectionState;
	Context context;
	Handler checkResultHandler;
	Runnable delayedCheckRunnable;

	public WifiConnectMenu1() {
		recheckClickListener = new MenuClickListener(this);
		reportClickListener = new ReportClickListener(this);
		checkLayoutIds = new int[] { R.id.child_layout_txt_click_layout,
				R.id.child_layout_txt_click_layout1, R.id.child_layout_txt_click_layout2,
				R.id.child_layout_txt_click_layout3, R.id.child_layout_txt_click_layout4,
				R.id.child_layout_txt_click_layout5 };
		checkLayouts = new LinearLayout[checkLayoutIds.length];
		tipLayoutIds = new int[] { R.id.child_layout_txt_tishi_layout,
				R.id.child_layout_txt_tishi1_layout, R.id.child_layout_txt_tishi2_layout,
				R.id.child_layout_txt_tishi3_layout, R.id.child_layout_txt_tishi4_layout,
				R.id.child_layout_txt_tishi5_layout };
		tipLayouts = new LinearLayout[tipLayoutIds.length];
		actionDrawableIds = new int[] { R.drawable.wifi_check_top_action_go01,
				R.drawable.wifi_check_top_action_go02, R.drawable.wifi_check_top_action_go03,
				R.drawable.wifi_check_top_action_go04, R.drawable.wifi_check_top_action_go05,
				R.drawable.wifi_check_top_action_go06, R.drawable.wifi_check_top_action_go07,
				R.drawable.wifi_check_top_action_go08 };
		stepIndex = 0;
		mainHandler = new Handler();
		firstStepPending = true;
		secondStepPending = true;
		onlineCheckDone = false;
		dnsCheckDone = false;
		lastStepDone = false;
		gatewayStepDone = false;
		connectionState = "unknow";
		// Built in the constructor so it exists before onCreate hands it to the NetworkDetector.
		checkResultHandler = new ConnectStatusHandler(this);
		delayedCheckRunnable = new ImageAnimator(this);
	}

	/**
	 * Android packs an IPv4 address with the first octet in the lowest byte, so bytes are read low
	 * to high; 0x0101A8C0 gives 192.168.1.1. The & 0xff after each shift drops the sign bits that
	 * >> copies in when the last octet is 128 or more.
	 */
	public static String formatIpAddress(int i) {
		return (new StringBuilder(String.valueOf(i & 0xff))).append(".")
				.append(i >> 8 & 0xff).append(".").append(i >> 16 & 0xff).append(".")
				.append(i >> 24 & 0xff).toString();
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		// Base context, used below for system services, preferences, the detector and the popup.
		context = getBaseContext();
		setContentView(R.layout.wifi_head_layout);
		reportLayout = (LinearLayout) findViewById(R.id.child_layout_report);
		firstStatusIcon = (ImageView) findViewById(R.id.child_layout_img);
		loadingIcon1 = (ImageView) findViewById(R.id.safe_check_loading);
		secondStatusIcon = (ImageView) findViewById(R.id.child_layout_img1);
		loadingIcon2 = (ImageView) findViewById(R.id.safe_check_loading1);
		thirdStatusIcon = (ImageView) findViewById(R.id.child_layout_img2);
		loadingIcon3 = (ImageView) findViewById(R.id.safe_check_loading2);
		fourthStatusIcon = (ImageView) findViewById(R.id.child_layout_img3);
		loadingIcon4 = (ImageView) findViewById(R.id.safe_check_loading3);
		fifthStatusIcon = (ImageView) findViewById(R.id.child_layout_img4);
		loadingIcon5 = (ImageView) findViewById(R.id.safe_check_loading4);
		sixthStatusIcon = (ImageView) findViewById(R.id.child_layout_img5);
		loadingIcon6 = (ImageView) findViewById(R.id.safe_check_loading5);
		networkDetector = new NetworkDetector(context, checkResultHandler);
		reportPopup = new ReportPopupWindow(context, LinearLayout.inflate(context,
				R.layout.wifi_report_popup, null));
		reportLayout.setOnClickListener(reportClickListener);

		// Built only after every findViewById above, so the arrays hold the bound views and not
		// the nulls the fields had before.
		statusIcons = (new ImageView[] { firstStatusIcon, secondStatusIcon,
				thirdStatusIcon, fourthStatusIcon, fifthStatusIcon, sixthStatusIcon });
		loadingIcons = (new ImageView[] { loadingIcon1, loadingIcon2, loadingIcon3,
				loadingIcon4, loadingIcon5, loadingIcon6 });
		recheckButtonText = (TextView) findViewById(R.id.wifi_head_layout_recheck_btn);
		recheckLayout = (LinearLayout) findViewById(R.id.wifi_head_layout_recheck_btn_layout);
		recheckLayout.setVisibility(View.GONE);
		recheckButtonText.setOnClickListener(recheckClickListener);
		checkLayout = (LinearLayout) findViewById(R.id.wifi_head_layout_check_layout1);
		checkLayout.setVisibility(View.VISIBLE);
		// One full turn per second around the view's centre (half its own width and height),
		// repeated forever at constant speed.
		rotateAnimation = new RotateAnimation(0.0F, 360F, Animation.RELATIVE_TO_SELF,
				0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		rotateAnimation.setDuration(1000L);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		LinearInterpolator linearinterpolator = new LinearInterpolator();
		rotateAnimation.setInterpolator(linearinterpolator);
		// Holds the first gateway MAC seen per SSID under the key SSID + "_mask".
		prefs = context.getSharedPreferences("wifi_mask", Context.MODE_PRIVATE);

		for (int i = 0; i < checkLayoutIds.length; i++) {
			checkLayouts[i] = (LinearLayout) findViewById(checkLayoutIds[i]);
			checkLayouts[i].setOnClickListener(recheckClickListener);
		}

		int i;
		// Tips start hidden.
		for (i = 0; i < tipLayoutIds.length; i++) {
			tipLayouts[i] = (LinearLayout) findViewById(tipLayoutIds[i]);
			tipLayouts[i].setVisibility(View.GONE);
		}

		statusText = (TextView) findViewById(R.id.child_layout_txt_tishi);
		tipText1 = (TextView) findViewById(R.id.child_layout_txt_tishi1);
		dns1Text = (TextView) findViewById(R.id.child_layout_txt_dns1);
		dns2Text = (TextView) findViewById(R.id.child_layout_txt_dns2);
		tip3Text = (TextView) findViewById(R.id.child_layout_txt_tishi3);
		tip3StatusText = (TextView) findViewById(R.id.child_layout_txt_tishi3_status);
		ipAddressText = (TextView) findViewById(R.id.child_layout_txt_ipaddress);
		hwAddressText = (TextView) findViewById(R.id.child_layout_txt_hwaddress);
		deviceText = (TextView) findViewById(R.id.child_layout_txt_device);
		encryptionText = (TextView) findViewById(R.id.child_layout_txt_tishi5);
		LinearLayout linearlayout = (LinearLayout) findViewById(R.id.statusbar_layout);
		(new StatusBarHelper()).applyTopPadding(this, linearlayout, R.color.C_1271DB);

		// If the extra is absent, wifiInfo stays null and onStart shows every step as failed.
		Intent intent = getIntent();
		if (intent != null)
			wifiInfo = (WifiInfoSerializable) intent.getSerializableExtra("wifiInfo");

		findViewById(R.id.onback_layout).setOnClickListener(new FinishClickListener(this));

		LinearLayout linearlayout1 = (LinearLayout) findViewById(R.id.bg_color_img_layout);
		// Posted so the adjuster runs later on the UI thread instead of inside onCreate.
		linearlayout1.post(new LayoutHeightAdjuster(this, linearlayout1));

		TextView textview = (TextView) findViewById(R.id.sethub_head_ssid);
		if (wifiInfo != null) {
			textview.setText(wifiInfo.getSSID());
		} else {
			// Header text when there is no network to check.
			textview.setText("请连接WiFi");
		}
		sethubImage = (ImageView) findViewById(R.id.sethub_head_img);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs every time the activity becomes visible again, so the whole check chain
		// restarts on each return.
		if (wifiInfo != null) {
			statusText.setText((new StringBuilder("已连接上")).append(wifiInfo.getSSID())
					.toString());
			startConnectionChecks();
		} else {
			recheckLayout.setVisibility(View.VISIBLE);
			for (int i = 0; i < statusIcons.length; i++) {
				// A row with a missing view is skipped instead of failing.
				if (statusIcons[i] == null || loadingIcons[i] == null)
					continue;
				statusIcons[i].setVisibility(View.VISIBLE);
				statusIcons[i].setImageResource(R.drawable.check_error);
				loadingIcons[i].setVisibility(View.GONE);
			}

		}
	}

	/**
	 * First step; wifiInfo must be non-null. Starts a 2 s step timer and a 10 s timeout, both with
	 * id 1. The detector's result comes back through checkResultHandler.
	 */
	public final void startConnectionChecks() {
		recheckLayout.setVisibility(View.GONE);
		// Steps 1 and 2 both switch to spinners, but only loadingIcon2 gets the rotation here.
		firstStatusIcon.setVisibility(View.GONE);
		loadingIcon1.setVisibility(View.VISIBLE);
		secondStatusIcon.setVisibility(View.GONE);
		loadingIcon2.setVisibility(View.VISIBLE);
		loadingIcon2.setAnimation(rotateAnimation);
		rotateAnimation.startNow();
		(new StepCountDownTimer(this, 2000L, 1000L, 1)).start();
		firstCountDown = new TimeoutCountDownTimer(this, 10000L, 1000L, 1);
		firstCountDown.start();
		networkDetector.uploadTachometer(wifiInfo.getSSID(), wifiInfo.getBSSID());
		// A zero delay still defers the runnable until this method returns and the main looper
		// reaches it.
		mainHandler.postDelayed(delayedCheckRunnable, 0L);
	}

	/**
	 * Steps 3 and 4. This cancels step 1's timeout, starts a 4 s step timer and a 10 s timeout
	 * with id 2, starts DnsCheckThread, and fills the two DNS fields from DHCP.
	 */
	public final void startGatewayChecks() {
		firstCountDown.cancel();
		loadingIcon3.setAnimation(rotateAnimation);
		rotateAnimation.startNow();
		loadingIcon4.setAnimation(rotateAnimation);
		rotateAnimation.startNow();
		(new StepCountDownTimer(this, 4000L, 1000L, 2)).start();
		secondCountDown = new TimeoutCountDownTimer(this, 10000L, 1000L, 2);
		secondCountDown.start();
		thirdStatusIcon.setVisibility(View.GONE);
		loadingIcon3.setVisibility(View.VISIBLE);
		fourthStatusIcon.setVisibility(View.GONE);
		loadingIcon4.setVisibility(View.VISIBLE);
		(new DnsCheckThread(this)).start();
		DhcpInfo dhcpinfo = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE))
				.getDhcpInfo();
		// getDhcpInfo may return null; the DNS fields then keep their previous text.
		if (dhcpinfo != null) {
			dns1Text.setText(formatIpAddress(dhcpinfo.dns1));
			dns2Text.setText(formatIpAddress(dhcpinfo.dns2));
		}
	}

	// Returns the statistics lines printed after a single ping
	static String pingBaidu() {
		// Returns "" if the command can't be started or no statistics header appears; lines after
		// the header are joined with "\n".
		Process process = null;
		String result = "";
		BufferedReader bufferedreader = null;
		try {
			// readLine below waits on ping's output, so the call lasts as long as the ping itself.
			process = Runtime.getRuntime().exec("/system/bin/ping -c 1 www.baidu.com");
			InputStreamReader inputstreamreader = new InputStreamReader(
					process.getInputStream());
			bufferedreader = new BufferedReader(inputstreamreader);
		} catch (IOException e) {
			e.printStackTrace();
		}
		String s1 = new String();
		boolean flag = false;
		// When exec fails, process is also null, so this early return keeps the destroy below from
		// running on null.
		if (bufferedreader == null)
			return result;
		try {
			while ((s1 = bufferedreader.readLine()) != null) {
				// The header line itself is left out; every line after it is kept.
				if (s1.contains("www.a.shifen.com ping statistics")) {
					flag = true;
					continue;
				}
				if (flag) {
					if (result.equals("")) {
						result = s1;
						continue;
					}
					result = (new StringBuilder(String.valueOf(result))).append("\n")
							.append(s1).toString();
				}
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		process.destroy();
		return result;
	}

	// Compares the gateway's MAC address with the one first stored for this SSID
	final void startArpCheck() {
		// Step 5. This cancels step 2's timeout, so startGatewayChecks must have run first; this
		// step's own timeout uses id 4.
		secondCountDown.cancel();
		fifthStatusIcon.setVisibility(View.GONE);
		loadingIcon5.setVisibility(View.VISIBLE);
		loadingIcon5.setAnimation(rotateAnimation);
		rotateAnimation.startNow();
		fourthCountDown = new TimeoutCountDownTimer(this, 10000L, 1000L, 4);
		fourthCountDown.start();
		// Gateway address as dotted text; it is the key used to look up the gateway's ARP row.
		String gateway = formatIpAddress(((WifiManager) context.getSystemService(Context.WIFI_SERVICE))
				.getDhcpInfo().gateway);
		AppUtils.logInfo("WifiCheck", "网关ip:" + gateway, true);
		String arpEntry = SystemInfoHelper.findArpEntry(gateway);
		// The row is used only if it is non-null and contains a ':' and "wlan". Otherwise step 5
		// gets no fields and no icon, but still finishes below.
		if (arpEntry != null && arpEntry.indexOf(":") != -1 && arpEntry.lastIndexOf(":") != -1
				&& arpEntry.lastIndexOf("wlan") != -1) {
			// Keeps everything up to three characters past the last '.', then drops spaces.
			ipAddressText.setText(arpEntry.substring(0, arpEntry.lastIndexOf(".") + 4)
					.replace(" ", ""));
			deviceText.setText(arpEntry.substring(arpEntry.lastIndexOf("wlan")).replace(" ", ""));
			// Takes from two characters before the first ':' to two after the last. For
			// aa:bb:cc:dd:ee:ff the first ':' is at 2 and the last at 14, giving substring(0, 17),
			// the whole address.
			String mac = arpEntry.substring(arpEntry.indexOf(":") - 2,
					arpEntry.lastIndexOf(":") + 3).replace(" ", "");
			// The first MAC recorded for an SSID is kept for good. A later, different MAC fails
			// the step and is logged, but the stored value is not replaced.
			String savedMac = prefs.getString((new StringBuilder(String.valueOf(wifiInfo
					.getSSID()))).append("_mask").toString(), null);
			if (savedMac == null) {
				prefs.edit().putString((new StringBuilder(String.valueOf(wifiInfo
						.getSSID()))).append("_mask").toString(), mac).commit();
				fifthStatusIcon.setImageResource(R.drawable.check_success);
			} else if (!savedMac.equals(mac)) {
				AppUtils.logInfo("WifiCheck", "ARP欺骗_" + mac, true);
				fifthStatusIcon.setImageResource(R.drawable.check_error);
			} else {
				fifthStatusIcon.setImageResource(R.drawable.check_success);
			}
			hwAddressText.setText(mac);
		}
		// Set even when no ARP row was found.
		gatewayStepDone = true;
		(new StepCountDownTimer(this, 1000L, 500L, 4)).start();
	}

	/**
	 * Step 6. This cancels the timeout startArpCheck created, starts a 2 s step timer and a 10 s
	 * timeout with id 3, and shows the network's security.
	 */
	final void startEncryptionCheck() {
		fourthCountDown.cancel();
		sixthStatusIcon.setVisibility(View.GONE);
		loadingIcon6.setVisibility(View.VISIBLE);
		loadingIcon6.setAnimation(rotateAnimation);
		rotateAnimation.startNow();
		(new StepCountDownTimer(this, 2000L, 1000L, 3)).start();
		thirdCountDown = new TimeoutCountDownTimer(this, 10000L, 1000L, 3);
		thirdCountDown.start();
		if (wifiInfo != null) {
			// Tag 1 is treated as open. Any other tag shows the capability string with spaces
			// between brackets, e.g. [WPA2-PSK-CCMP][ESS] becomes [WPA2-PSK-CCMP] [ESS].
			if (wifiInfo.getTag() == 1) {
				sixthStatusIcon.setImageResource(R.drawable.check_error);
				encryptionText.setText("Encryption type : \nOpen、 no password");
			} else {
				sixthStatusIcon.setImageResource(R.drawable.check_success);
				encryptionText.setText("Encryption type : \n"
						+ wifiInfo.getCapabilities().replace("][", "] ["));
			}
		}
		// Set even when wifiInfo is null and nothing was shown.
		lastStepDone = true;
	}

}
