/*
 * Background service that scans nearby Wi-Fi networks and sends the result to resultHandler as a
 * grouped list. onCreate sets up the Wi-Fi manager, preferences and databases, runs one scan at
 * once and posts scanRunnable for 30 seconds later. scanWifi first compares the gateway's ARP MAC
 * with the one saved for the connected network. It then builds entries with buildScanResults,
 * marks entries that match saved configurations, groups them with groupByStatus and wraps them
 * with toParcelables. groupByStatus must run before toParcelables, because it sets the static
 * counts that toParcelables reads.
 */
package org.obsaza.soft.wifi.connect;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.tencent.connect.dataprovider.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.bean.WifiInfoDB;
import org.obsaza.soft.wifi.bean.WifiInfoParcelable;
import org.obsaza.soft.wifi.bean.WifiInfoSerializable;
import org.obsaza.soft.wifi.database.DeviceNameDao;
import org.obsaza.soft.wifi.database.WifiInfoDatabase;
import org.obsaza.soft.wifi.util.SystemInfoHelper;

public class ScanWifiService extends IntentService {

	private Context context;
	private List<WifiInfoSerializable> wifiList = new ArrayList<WifiInfoSerializable>();
	boolean retryOnEmpty = true;
	private WifiInfoDatabase wifiDatabase;
	private SharedPreferences prefs;
	private DeviceNameDao vendorLookup;
	/**
	 * Counts of "f" and non-"f" entries from the latest groupByStatus call, or 0 after an empty
	 * scan. Both start at -1, which makes both placeholder checks in toParcelables false.
	 */
	private static int freeCount = -1;
	private static int lockedCount = -1;
	Intent serviceIntent;
	private WifiManager wifiManager;
	/**
	 * Posted once from onCreate with a 30-second delay and removed in onDestroy; what it runs is
	 * defined in PeriodicScanTask.
	 */
	private Runnable scanRunnable = new PeriodicScanTask(this);
	/**
	 * Receives every scan outcome: what 1 carries the parcelable list, -1 a fixed text for an
	 * empty result, and -2 a fixed text when the gateway MAC differs from the saved one.
	 */
	Handler resultHandler = new ScanResultHandler(this);
	private final IBinder binder = new ServiceBinder(this);

	public ScanWifiService() {
		super("ScanWifiService");
		AppUtils.logInfo("Kun", "ScanWifiService", true);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		AppUtils.logInfo("Kun", "onCreate", true);
		// context must be set before scanWifi runs below, because scanWifi falls back to it when
		// wifiManager is null.
		context = getBaseContext();
		wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		prefs = context.getSharedPreferences("wifiinfo",
				Context.MODE_PRIVATE);
		// SavedWifiReader runs on its own thread and is not waited for, so the first scanWifi can
		// run before it finishes.
		new Thread(new SavedWifiReader(context)).start();
		wifiDatabase = WifiInfoDatabase.getInstance(context);
		vendorLookup = DeviceNameDao.getInstance(getBaseContext());
		scanWifi();
		resultHandler.postDelayed(scanRunnable, 30 * 1000);
	}

	/**
	 * Only logs; intents start no scan here.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		AppUtils.logInfo("Kun", "onHandleIntent", true);
	}

	/**
	 * Synchronized on the service instance, so two scanWifi calls never interleave their use of
	 * wifiList. buildScanResults and groupByStatus lock on the class instead.
	 */
	public final synchronized void scanWifi() {
		if (wifiManager == null)
			wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifiManager.getConnectionInfo();
		String arpKey = null;
		// A null, empty, "0x" or "<unknown ssid>" SSID, or Wi-Fi switched off, leaves arpKey null
		// and skips the MAC check.
		if (info != null && info.getSSID() != null
				&& !info.getSSID().equals("") && !info.getSSID().equals("0x")
				&& !info.getSSID().equals("<unknown ssid>")
				&& wifiManager.isWifiEnabled()) {
			arpKey = info.getSSID().toString().replace("\"", "").trim();
			// The DHCP gateway address is formatted by WifiConnectMenu1.formatIpAddress and then
			// looked up with SystemInfoHelper.findArpEntry. The check goes on only if the returned
			// text has a colon and "wlan".
			String ip = WifiConnectMenu1.formatIpAddress(wifiManager
					.getDhcpInfo().gateway);
			ip = SystemInfoHelper.findArpEntry(ip);
			// Compare the gateway's current MAC with the one saved for this network
			if (ip != null && ip.indexOf(":") != -1
					&& ip.lastIndexOf(":") != -1 && ip.lastIndexOf("wlan") != -1) {
				// Takes from two characters before the first colon to two after the last one. For
				// example, "aa:bb:cc:dd:ee:ff" inside the line yields exactly those 17 characters;
				// spaces are then removed.
				String mac = ip.substring(ip.indexOf(":") - 2, ip.lastIndexOf(":") + 3);
				mac = mac.replace(" ", "");
				// Keyed by the connected SSID plus "_mask". With no saved value nothing is
				// reported. A mismatch only sends a what -2 message; the scan still continues.
				String savedMac = prefs.getString(arpKey + "_mask", null);
				if (savedMac != null) {
					if (!savedMac.equals(mac)) {
						AppUtils.logInfo("Kun", "ARP\u6b3a\u9a97_mask=" + mac, true);
						AppUtils.logInfo("Kun", "ARP\u6b3a\u9a97_m=" + savedMac, true);
						Message error = Message.obtain();
						if (error == null) {
							error = new Message();
						}
						error.obj = "ARP\u6b3a\u9a97";
						error.what = -2;
						resultHandler.sendMessage(error);
					}
				}
			}
		}
		// startScan only requests a scan, and getScanResults returns whatever the system currently
		// holds, so one pass may show results from an earlier scan.
		wifiManager.startScan();

		List<ScanResult> scanResults = wifiManager.getScanResults();
		wifiList.clear();
		// A null result gets one more request and read. If it is still null, the list is empty,
		// which leads to the what -1 message below.
		if (scanResults == null) {
			wifiManager.startScan();
			scanResults = wifiManager.getScanResults();
			if (scanResults == null) {
				scanResults = new ArrayList<ScanResult>();
			}
		}

		wifiList.addAll(buildScanResults(wifiManager, scanResults,
				vendorLookup, wifiDatabase));

		List<WifiConfiguration> configList = wifiManager
				.getConfiguredNetworks();
		// An entry whose SSID equals a saved configuration's SSID (quotes stripped) becomes "f",
		// unless its tag is 1, the open-network tag from applySecurity. If preferences hold both
		// the SSID key and the SSID + "_wifiPwd" key, the second value is saved to the database
		// with the entry's BSSID and share flag, and becomes the entry's password. Otherwise the
		// password is "id:". A null configList skips the inner loop.
		for (int i = 0; i < wifiList.size(); i++) {
			WifiInfoSerializable wifiInfo1 = wifiList.get(i);
			for (int j= 0; configList != null && j < configList.size();j++) {
				WifiConfiguration config = configList.get(j);
				String ssid1 = config.SSID.replace("\"", "");
				if (wifiInfo1.getSSID().equals(ssid1)) {
					if (wifiInfo1.getTag() != 1) {
						String pwd1 = prefs.getString(ssid1, null);
						String pwdAuthenticationType = prefs.getString(
								ssid1 + "_wifiPwd", null);
						wifiInfo1.setStatus("f");
						if (pwd1 != null && pwdAuthenticationType != null) {
							WifiInfoDB wifiInfoDB = new WifiInfoDB();
							wifiInfoDB.setSSID(ssid1);
							wifiInfoDB.setBSSID(wifiInfo1.getBSSID());
							wifiInfoDB.setPWD(pwdAuthenticationType);
							wifiInfoDB.setIsShare(wifiInfo1
									.isShare() + "");
							wifiDatabase.saveWifiInfo(wifiInfoDB);
							wifiInfo1.setPwd(pwdAuthenticationType);
						} else {
							wifiInfo1.setPwd("id:");
						}
						wifiList.set(i, wifiInfo1);
					}
				}
			}
		}

		List<Serializable> grouppedWifiList = new ArrayList<Serializable>();

		// groupByStatus returns null for an empty list, so it is only called when entries exist;
		// an empty scan has no counts, whatever the last scan had.
		if (wifiList.size() > 0) {
			grouppedWifiList.addAll(groupByStatus(wifiList));
		} else {
			freeCount = lockedCount = 0;
		}

		ArrayList<WifiInfoParcelable> listParcelables = new ArrayList<WifiInfoParcelable>();

		// toParcelables reads the counts just set. With no entries both counts are 0, so it adds
		// placeholders and then clears them; the empty result takes the what -1 branch. Any entry
		// gives a non-empty list and a what 1 message.
		listParcelables.addAll(toParcelables(grouppedWifiList));

		if (listParcelables.size() > 0) {
			Message msg = Message.obtain();
			if (msg == null) {
				msg = new Message();
			}
			msg.obj = listParcelables;
			msg.what = 1;
			resultHandler.sendMessage(msg);
		} else {
			Message error = Message.obtain();
			if (error == null) {
				error = new Message();
			}
			error.obj = "\u83b7\u53d6\u4e0d\u5230\u4efb\u4f55WiFi\u4fe1\u53f7";
			error.what = -1;
			resultHandler.sendMessage(error);
		}
	}

	/**
	 * Turns raw scan results into entries with security details, a vendor icon, a status and
	 * stored details. An entry is "f" in three cases: the database has a record for the same SSID
	 * and BSSID with non-empty SSID, password and BSSID; the network is open; or its SSID is the
	 * connected one. Otherwise it is "l".
	 */
	public static synchronized List<WifiInfoSerializable> buildScanResults(
			WifiManager wifiManager, List<ScanResult> scanResults,
			DeviceNameDao vendorLookup, WifiInfoDatabase wifiDatabase) {
		List<WifiInfoSerializable> newList = new ArrayList<WifiInfoSerializable>();
		String arpKey = null;
		WifiInfo info = wifiManager.getConnectionInfo();
		if (info != null && info.getSSID() != null
				&& !info.getSSID().equals("") && !info.getSSID().equals("0x")
				&& !info.getSSID().equals("<unknown ssid>")
				&& wifiManager.isWifiEnabled()) {
			arpKey = info.getSSID().toString().replace("\"", "").trim();
		}

		// Results with a null or empty SSID, or containing the fixed warning text, are dropped, so
		// the output can be shorter than the input.
		for (ScanResult scanResult : scanResults) {
			if (scanResult.SSID == null || scanResult.SSID.equals("")
					|| scanResult.SSID.contains("NVRAM WARNING: Err = 0x10")) {
				continue;
			}
			WifiInfoSerializable wifiInfo = new WifiInfoSerializable();
			String ssid = scanResult.SSID.replace("\"", "");
			wifiInfo.setBSSID(scanResult.BSSID);
			// The BSSID also serves as the MAC address until the connected-network branch below
			// replaces it.
			wifiInfo.setMacAddress(scanResult.BSSID);
			wifiInfo = applySecurity(wifiInfo, scanResult);
			wifiInfo.setSSID(ssid);
			wifiInfo.setLevel(scanResult.level);
			// The vendor name is looked up by BSSID. The checks run in order and the first
			// substring match wins, so a name containing both "TP-LINK" and "FAST" gets tp-link.
			// No name, or no match, gives default.
			String strDeviceName = vendorLookup
					.getDeviceName(scanResult.BSSID);
			if (strDeviceName != null) {
				if (strDeviceName.contains("HUAWEI")
						|| strDeviceName.contains("Huawei")) {
					wifiInfo.setDeviceType("huawei");
					wifiInfo.setDeviceImg(R.drawable.wifi_device_huawei);
				} else if (strDeviceName.contains("D-Link")) {
					wifiInfo.setDeviceType("d-link");
					wifiInfo.setDeviceImg(R.drawable.wifi_device_d_link);
				} else if (strDeviceName.contains("Cisco")
						|| strDeviceName.contains("CISCO")) {
					wifiInfo.setDeviceType("cisco");
					wifiInfo.setDeviceImg(R.drawable.wifi_device_cisco);
				} else if (strDeviceName.contains("H3C")) {
					wifiInfo.setDeviceType("h3c");
					wifiInfo.setDeviceImg(R.drawable.wifi_device_h3c);
				} else if (strDeviceName.contains("TP-LINK")) {
					wifiInfo.setDeviceType("tp-link");
					wifiInfo.setDeviceImg(R.drawable.wifi_device_tp_link);
				} else if (strDeviceName.contains("VOLANS")
						|| strDeviceName.contains("Volans")) {
					wifiInfo.setDeviceType("volans");
					wifiInfo.setDeviceImg(R.drawable.wifi_device_volans);
				} else if (strDeviceName.contains("UTT")) {
					wifiInfo.setDeviceType("utt");
					wifiInfo.setDeviceImg(R.drawable.wifi_device_utt);
				} else if (strDeviceName.contains("NETCORE")
						|| strDeviceName.contains("Netcore")) {
					wifiInfo.setDeviceType("netcore");
					wifiInfo.setDeviceImg(R.drawable.wifi_device_netcore);
				} else if (strDeviceName.contains("Tenda")) {
					wifiInfo.setDeviceType("tenda");
					wifiInfo.setDeviceImg(R.drawable.wifi_device_tenda);
				} else if (strDeviceName.contains("FAST")) {
					wifiInfo.setDeviceType("fase");
					wifiInfo.setDeviceImg(R.drawable.wifi_device_fast);
				} else if (strDeviceName.contains("Qno")) {
					wifiInfo.setDeviceType("qno");
					wifiInfo.setDeviceImg(R.drawable.wifi_device_qno);
				} else if (strDeviceName.contains("MERCURY")
						|| strDeviceName.contains("Mercury")) {
					wifiInfo.setDeviceType("mercury");
					wifiInfo.setDeviceImg(R.drawable.wifi_device_mercury);
				} else if (strDeviceName.contains("Ruijie")) {
					wifiInfo.setDeviceType("ruijie");
					wifiInfo.setDeviceImg(R.drawable.wifi_device_ruijie);
				} else if (strDeviceName.contains("Juniper")
						|| strDeviceName.contains("JUNIPER")) {
					wifiInfo.setDeviceType("juniper");
					wifiInfo.setDeviceImg(R.drawable.wifi_device_juniper);
				} else if (strDeviceName.contains("ZTE")
						|| strDeviceName.contains("zte")) {
					wifiInfo.setDeviceType("zte");
					wifiInfo.setDeviceImg(R.drawable.wifi_device_zte);
				} else if (strDeviceName.contains("DrayTek")) {
					wifiInfo.setDeviceType("draytek");
					wifiInfo.setDeviceImg(R.drawable.wifi_device_draytek);
				} else if (strDeviceName.contains("ASUSTek")
						|| strDeviceName.contains("ASUStek")
						|| strDeviceName.contains("ASUSTEK")) {
					wifiInfo.setDeviceType("asus");
					wifiInfo.setDeviceImg(R.drawable.wifi_device_asus);
				} else if (strDeviceName.contains("Netgear")
						|| strDeviceName.contains("NETGEAR")) {
					wifiInfo.setDeviceType("netgear");
					wifiInfo.setDeviceImg(R.drawable.wifi_device_netgear);
				} else if (strDeviceName.contains("Linksys")) {
					wifiInfo.setDeviceType("linksys");
					wifiInfo.setDeviceImg(R.drawable.wifi_device_linksys);
				} else if (strDeviceName.contains("B-Link")) {
					wifiInfo.setDeviceType("b-link");
					wifiInfo.setDeviceImg(R.drawable.wifi_device_b_link);
				} else if (strDeviceName.contains("Feixun")) {
					wifiInfo.setDeviceType("feixun");
					wifiInfo.setDeviceImg(R.drawable.wifi_device_feixun);
				} else if (strDeviceName.contains("Yamaha")
						|| strDeviceName.contains("YAMAHA")) {
					wifiInfo.setDeviceType("yamaha");
					wifiInfo.setDeviceImg(R.drawable.wifi_device_yamaha);
				} else if (strDeviceName.contains("GreenNET")) {
					wifiInfo.setDeviceType("greennet");
					wifiInfo.setDeviceImg(R.drawable.wifi_device_greennet);
				} else if (strDeviceName.contains("Telesis")
						|| strDeviceName.contains("TELESIS")) {
					wifiInfo.setDeviceType("telesis");
					wifiInfo.setDeviceImg(R.drawable.wifi_device_telesis);
				} else {
					wifiInfo.setDeviceType("default");
					wifiInfo.setDeviceImg(R.drawable.wifi_device_defualt);
				}
			} else {
				wifiInfo.setDeviceType("default");
				wifiInfo.setDeviceImg(R.drawable.wifi_device_defualt);
			}
			String wifiInfoSsid = null;
			String wifiInfoPwd = null;
			String wifiInfoBssid = null;
			String wifiInfoIsShare = null;
			int wifiInfoLink = 0;
			int wifiInfoReport = 0;
			int wifiInfoAuthentication = 0;
			String wifiInfoIcoPath = null;
			// Looked up by SSID and BSSID. Without a record, the values stay null or 0, and only
			// the open or connected tests can make the entry "f".
			WifiInfoDB wifiInfoDb = wifiDatabase.getWifiInfo(ssid,
					scanResult.BSSID);

			if (wifiInfoDb != null) {
				wifiInfoSsid = wifiInfoDb.getSSID();
				wifiInfoPwd = wifiInfoDb.getPWD();
				wifiInfoBssid = wifiInfoDb.getBSSID();
				wifiInfoIsShare = wifiInfoDb.getIsShare();
				wifiInfoIcoPath = wifiInfoDb.getShop_ico_path();
				wifiInfoLink = wifiInfoDb.getLink();
				wifiInfoReport = wifiInfoDb.getReport();
				wifiInfoAuthentication = wifiInfoDb.getAuthentication();
			}
			// Usable: stored credentials match, open network, or currently connected
			if ((wifiInfoSsid != null && wifiInfoPwd != null
					&& wifiInfoBssid != null && !wifiInfoSsid.equals("")
					&& !wifiInfoPwd.equals("")
					&& !wifiInfoBssid.equals("")
					&& wifiInfoBssid.equals(scanResult.BSSID) && wifiInfoSsid
						.equals(ssid)) || !wifiInfo.isSafe()
					|| (arpKey != null && arpKey.equals(ssid))) {

				// Every result carrying the connected SSID gets the connection's BSSID as its MAC,
				// because the match is by SSID only.
				if (arpKey != null && arpKey.equals(ssid)) {
					wifiInfo.setMacAddress(info.getBSSID());
				}

				// The stored password is copied only on the "f" path; an "l" entry gets none here.
				if (wifiInfoPwd != null) {
					wifiInfo.setPwd(wifiInfoPwd);
				}
				if (wifiInfoBssid != null && wifiInfoIsShare != null) {
					if (wifiInfoSsid.equals(ssid)
							&& wifiInfoBssid.equals(scanResult.BSSID)
							&& wifiInfoIsShare.equals("true"))
						wifiInfo.setShare(true);
				}

				wifiInfo.setStatus("f");
			}
			else {
				wifiInfo.setStatus("l");
			}
			if (wifiInfoIcoPath != null && !wifiInfoIcoPath.equals("")) {
				wifiInfo.setShop_path(wifiInfoIcoPath);

			}
			// Links, report and authentication stay 0 when no record was found.
			wifiInfo.setLinks(wifiInfoLink);
			wifiInfo.setReport(wifiInfoReport);
			wifiInfo.setAuthentication(wifiInfoAuthentication);
			newList.add(wifiInfo);
		}
		return newList;
	}

	/**
	 * Wraps the grouped list for sending, first adding placeholder rows for an empty group based
	 * on the counts left by the last groupByStatus call. With freeCount 0, an "f" header with
	 * count 0 and an "fnull" row go to the front. That is why groupByStatus adds 2 to positions in
	 * that case.
	 */
	public static ArrayList<WifiInfoParcelable> toParcelables(
			List<Serializable> grouppedWifiList) {
		if (freeCount == 0) {
			WifiInfoSerializable nullWifiInfo = new WifiInfoSerializable();
			nullWifiInfo.setNoniusPosition(0);
			nullWifiInfo.setStatus("fnull");
			// Order matters here: the placeholder is inserted at index 0 first, and the header is
			// then inserted in front of it, giving [header, placeholder, ...].
			grouppedWifiList.add(0, nullWifiInfo);
			grouppedWifiList.add(0, "\u514d\u8d39WiFi(0)");
		}
		if (lockedCount == 0) {
			if (freeCount == 0) {
				// When both groups are empty, everything is removed, including the two rows just
				// added.
				grouppedWifiList.clear();
			} else {
				grouppedWifiList.add("\u52a0\u5bc6WiFi(0)");
				WifiInfoSerializable nullWifiInfo = new WifiInfoSerializable();
				// Points the "lnull" row at the index of the header just appended, the same way
				// groupByStatus points each entry at its group header.
				nullWifiInfo.setNoniusPosition(grouppedWifiList.size() - 1);
				nullWifiInfo.setStatus("lnull");
				grouppedWifiList.add(nullWifiInfo);
			}
		}
		ArrayList<WifiInfoParcelable> listParcellables = new ArrayList<WifiInfoParcelable>();
		// An entry becomes a wrapper holding the entry with a null nonius. A header string becomes
		// a wrapper holding the text as nonius with a null entry.
		for (int i = 0; i < grouppedWifiList.size(); i++) {
			WifiInfoParcelable wifiInfoParcelable = new WifiInfoParcelable();
			if (grouppedWifiList.get(i) instanceof WifiInfoSerializable) {
				wifiInfoParcelable
						.setWifiInfo((WifiInfoSerializable) grouppedWifiList
								.get(i));
				wifiInfoParcelable.setNonius(null);
			} else {
				wifiInfoParcelable.setWifiInfo(null);
				wifiInfoParcelable
						.setNonius(grouppedWifiList.get(i).toString());
			}
			listParcellables.add(wifiInfoParcelable);
		}
		return listParcellables;
	}

	// Sorts by status and puts a header with the group's count before each group
	public static synchronized List<Serializable> groupByStatus(
			List<WifiInfoSerializable> wifiList) {
		// Counts are reset on every call, even for a null or empty list, which returns null. The
		// input list is sorted in place, so the caller's wifiList order changes.
		freeCount = 0;
		lockedCount = 0;
		if (wifiList != null && wifiList.size() > 0) {
			Collections.sort(wifiList, new StatusComparator());
			List<Serializable> grouppedWifiList = new ArrayList<Serializable>();
			int i;
			// freeIndex holds the list index of the current group's header, and grouppedI holds
			// the running size of that group; each entry's nonius position is that header index.
			int freeIndex = -1;
			int grouppedI = 0;
			for (i = 0; i < wifiList.size(); ++i) {
				if (i == 0) {
					WifiInfoSerializable wifiInfo = wifiList.get(i);
					String free = null;
					++grouppedI;
					if (wifiInfo.getStatus().equals("f")) {
						free = "\u514d\u8d39WiFi(" + grouppedI + ")";
						++freeCount;
						grouppedWifiList.add(free);
					} else {
						free = "\u52a0\u5bc6WiFi(" + grouppedI + ")";
						++lockedCount;
						grouppedWifiList.add(free);
					}
					// a locked first entry gets the "免费WiFi(0)" header and "fnull" row in front (toParcelables)
					wifiInfo.setNoniusPosition(freeCount == 0 ? i + 2 : i);
					grouppedWifiList.add(wifiInfo);
					freeIndex = i;
				} else {
					// Same group as the previous entry: update the header's count
					if (wifiList.get(i).getStatus()
							.equals(wifiList.get(i - 1).getStatus())) {
						WifiInfoSerializable wifiInfo = wifiList.get(i);
						String free = null;
						++grouppedI;
						if (wifiList.get(i).getStatus().equals("f")) {
							free = "\u514d\u8d39WiFi(" + grouppedI + ")";
							++freeCount;
							grouppedWifiList.set(freeIndex, free);
						} else {
							free = "\u52a0\u5bc6WiFi(" + grouppedI + ")";
							++lockedCount;
							grouppedWifiList.set(freeIndex, free);
						}
						// The offset of 2 applies while no "f" entry has been seen. It covers the
						// header and placeholder that toParcelables inserts at the front: an
						// all-"l" list has its header at index 0, and its entries point at
						// position 2.
						if (freeCount == 0) {
							wifiInfo.setNoniusPosition(freeIndex + 2);
						} else {
							wifiInfo.setNoniusPosition(freeIndex);
						}
						grouppedWifiList.add(wifiInfo);
					// New group: add a new header
					} else {
						String free = null;
						WifiInfoSerializable wifiInfo = wifiList.get(i);
						grouppedI = 1;
						if (wifiList.get(i).getStatus().equals("f")) {
							free = "\u514d\u8d39WiFi(" + grouppedI + ")";
							++freeCount;
							grouppedWifiList.add(free);
						} else {
							free = "\u52a0\u5bc6WiFi(" + grouppedI + ")";
							++lockedCount;
							grouppedWifiList.add(free);
						}
						// The new header's index, since it was just appended.
						freeIndex = grouppedWifiList.size() - 1;
						if (freeCount == 0) {
							wifiInfo.setNoniusPosition(freeIndex + 2);
						} else {
							wifiInfo.setNoniusPosition(freeIndex);
						}
						grouppedWifiList.add(wifiInfo);
					}
				}
			}

			return grouppedWifiList;
		}
		return null;
	}

	// Sets tag, label, capabilities and safe flag from the scan result's capabilities
	public static WifiInfoSerializable applySecurity(
			WifiInfoSerializable wifiInfo, ScanResult scanResult) {
		String capabilities = scanResult.capabilities;
		String security = "";
		String shortSecurity = "";
		// The checks are cumulative substring tests, and "WPA2" also contains "WPA". So
		// "[WPA2-PSK-CCMP][ESS]" gives security "WPA/WPA2/", tag 3, the capability text "WPA/WPA2
		// PSK" and safe true.
		if (capabilities.contains("WEP")) {
			security = "" + "WEP/";
			shortSecurity = "" + "WEP/";
			wifiInfo.setTag(2);
		}
		if (capabilities.contains("WPA")) {
			security = security + "WPA/";
			shortSecurity = shortSecurity + "WPA/";
			wifiInfo.setTag(3);
		}
		if (capabilities.contains("WPA2")) {
			security = security + "WPA2/";
			shortSecurity = shortSecurity + "WPA2/";
			wifiInfo.setTag(3);
		}
		String label;
		if (security.length() != 0) {
			// The trailing slash is cut before the text is wrapped in the fixed label text; a
			// "WPS" mention adds a fixed suffix.
			label = "\u901a\u8fc7" + security.substring(0, security.length() - 1)
					+ "\u8fdb\u884c\u4fdd\u62a4";
			if (capabilities.contains("WPS")) {
				label = label + "(\u53ef\u4f7f\u7528wps)";
			}
		} else {
			// When no scheme matched, the network counts as open: tag 1 and safe false, which
			// buildScanResults treats as usable ("f").
			wifiInfo.setTag(1);
			label = "\u5f00\u653e\u3001\u65e0\u5bc6\u7801|\u8bf7\u8c28\u614e\u4f7f\u7528";
		}
		String capabilityText;
		if (shortSecurity.length() != 0) {
			capabilityText = shortSecurity.substring(0, shortSecurity.length() - 1);
			if (capabilities.contains("PSK")) {
				capabilityText = capabilityText + " PSK";
			}
			wifiInfo.setSafe(true);
		} else {
			wifiInfo.setTag(1);
			wifiInfo.setSafe(false);
			capabilityText = "\u5f00\u653e\u3001\u65e0\u5bc6\u7801";
		}
		wifiInfo.setLabel(label);
		wifiInfo.setCapabilities(capabilityText);
		// Returns the same object it was given, after changing it.
		return wifiInfo;
	}

	@Override
	public void onDestroy() {
		// The periodic scan would otherwise go on for a destroyed service.
		resultHandler.removeCallbacks(scanRunnable);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returns the same binder object for every bind; its behavior is defined in ServiceBinder.
		return binder;
	}
}
