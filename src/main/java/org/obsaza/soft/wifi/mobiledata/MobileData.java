/*
 * Shows per-app network traffic and a running total, and can build a list of nearby Wi-Fi networks
 * with saved passwords filled in. onCreate wires up the list and its header. It registers a
 * WifiStateReceiver, given refreshHandler, for network, Wi-Fi and connectivity broadcasts, and
 * posts refreshRunnable for five seconds later. refreshTraffic reads TrafficStats for every
 * installed app and replaces the shared programs list that the adapter shows. Per-app baselines
 * are kept in two maps. startRefresh and stopRefresh post and remove the runnable, and onDestroy
 * unregisters the receiver and stops refreshing.
 */
package org.obsaza.soft.wifi.mobiledata;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.TrafficStats;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.connect.dataprovider.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.base.BaseActivity;
import org.obsaza.soft.wifi.bean.ProgramInfo;
import org.obsaza.soft.wifi.bean.WifiInfoDB;
import org.obsaza.soft.wifi.bean.WifiInfoParcelable;
import org.obsaza.soft.wifi.bean.WifiInfoSerializable;
import org.obsaza.soft.wifi.connect.ScanWifiService;
import org.obsaza.soft.wifi.connect.WifiStateReceiver;
import org.obsaza.soft.wifi.database.WifiInfoDatabase;
import org.obsaza.soft.wifi.database.DeviceNameDao;
import org.obsaza.soft.wifi.util.StatusBarHelper;
import org.obsaza.soft.wifi.view.MyListView;

public class MobileData extends BaseActivity {
	
	private PackageManager pm;
    private List<ApplicationInfo> installedApplications;
    WifiManager wifiManager = null;
    private WifiStateReceiver wifiReceiver;
    private MyListView listView;
    private ProgramAdapter adapter;
    private PowerStatsCollector powerStatsCollector;
    private Runnable refreshRunnable = new RefreshTask(this);
    private MobileDataHeader header;
    ArrayList<WifiInfoParcelable> scanWifiList;
    /**
     * Byte counts recorded the first time each package is seen. Entries are added but never
     * replaced, so every later reading is measured from that first one.
     */
    private Map<String, Long> lastDownBytesMap = new HashMap<String, Long>();
    private Map<String, Long> lastUpBytesMap = new HashMap<String, Long>();
    /**
     * Sum of the received and sent deltas of the listed apps, reset at the start of every
     * refreshTraffic.
     */
    long dataTotalBytes = 0;
    boolean firstLoad = true;
    TextView dataText;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.mobile_data_layout);
    	listView = (MyListView) findViewById(R.id.listview);
    	dataText = (TextView) findViewById(R.id.mobile_data_text);
    	dataText.setVisibility(View.INVISIBLE);
    	header = new MobileDataHeader(getBaseContext());
    	header.setMobileData(this);
    	listView.addHeaderView(header);
    	wifiManager = (WifiManager)  MobileData.this.getSystemService(Context.WIFI_SERVICE);
    	// The adapter is given the same programs list that refreshTraffic clears and refills.
    	adapter = new ProgramAdapter(this, programs);
    	listView.setAdapter(adapter);
    	pm = getApplicationContext().getPackageManager();
    	// Read once here, so apps installed later are not counted until the activity is created
    	// again.
    	installedApplications = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
    	LinearLayout statusbarlayout = (LinearLayout) findViewById(R.id.statusbar_layout);
    	StatusBarHelper barHelper = new StatusBarHelper();
    	barHelper.applyTopPadding(this, statusbarlayout, R.color.C_DB3412);
    	wifiReceiver = new WifiStateReceiver(this, refreshHandler);
    	IntentFilter intentFilter = new IntentFilter();
    	intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
    	intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
    	intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    	registerReceiver(wifiReceiver, intentFilter);
    	TextView wifiSwitch = (TextView) findViewById(R.id.mobile_change_wifi);
    	wifiSwitch.setOnClickListener(new WifiEnableClickListener(this));
    	listView.setOnScrollListener(new DataScrollListener(this));
    	powerStatsCollector = new PowerStatsCollector(this);
    	powerStatsCollector.setThreshold(0.001);
    	// The first scheduled refresh runs five seconds after creation, while refreshTraffic fills
    	// the list right away.
    	refreshHandler.postDelayed(refreshRunnable, 5000);
    	refreshTraffic();
    }
    
    /**
     * Builds the list of nearby Wi-Fi networks, filling in saved passwords
     */
    void loadWifiList() {
    	WifiManager manager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
    	// Does nothing when Wi-Fi is off, leaving scanWifiList as it was.
    	if (manager.isWifiEnabled()) {
    		List<WifiInfoSerializable> wifiList = new ArrayList<WifiInfoSerializable>();
    		List<ScanResult> scanResults = manager.getScanResults();
    		DeviceNameDao scanDao = DeviceNameDao.getInstance(getBaseContext());
    		WifiInfoDatabase infoDao = WifiInfoDatabase.getInstance(getBaseContext());
    		SharedPreferences sharedPreferences = getBaseContext().getSharedPreferences("wifiinfo", Context.MODE_PRIVATE);
    		wifiList.clear();
    		// A null result triggers a scan and one more read. If that is still null, an empty
    		// list is used so the steps below still run.
    		if (scanResults == null) {
    			manager.startScan();
    			scanResults = manager.getScanResults();
    			if (scanResults == null) {
    				scanResults = new ArrayList<ScanResult>();
    			}
    		}
    		wifiList.addAll(ScanWifiService.buildScanResults(manager, scanResults, scanDao, infoDao));
    		List<WifiConfiguration> configuredNetworks = manager.getConfiguredNetworks();
    		for (int i = 0; i < wifiList.size(); i++) {
    			WifiInfoSerializable wifi = wifiList.get(i);
    			for (int j = 0; configuredNetworks != null && j < configuredNetworks.size(); j++) {
    				// Configured SSIDs carry surrounding quotes, so they are stripped before
    				// comparing with the scanned SSID; networks with tag 1 are left alone.
    				String ssid = configuredNetworks.get(j).SSID.replace("\"", "");
    				if (wifi.getSSID().equals(ssid) && wifi.getTag() != 1) {
    					// A password is applied and saved to the database only when the
    					// preferences hold both the SSID key and the SSID key with the "_wifiPwd"
    					// suffix. Otherwise the network is only marked with status "f".
    					String savedSsid = sharedPreferences.getString(ssid, null);
    					String savedPwd = sharedPreferences.getString(ssid + "_wifiPwd", null);
    					wifi.setStatus("f");
    					if (savedSsid != null && savedPwd != null) {
    						wifi.setPwd(savedPwd);
    						WifiInfoDB db = new WifiInfoDB();
    						db.setSSID(ssid);
    						db.setBSSID(wifi.getBSSID());
    						db.setPWD(savedPwd);
    						db.setIsShare(String.valueOf(wifi.isShare()));
    						infoDao.saveWifiInfo(db);
    						wifi.setPwd(savedPwd);
    					}
    					wifiList.set(i, wifi);
    				}
    			}
    		}
    		List<Serializable> sortedList = new ArrayList<Serializable>();
    		// Grouping runs only on a non-empty list, so with no networks scanWifiList becomes an
    		// empty list.
    		if (wifiList.size() > 0) {
    			sortedList.addAll(ScanWifiService.groupByStatus(wifiList));
    		}
    		scanWifiList = new ArrayList<WifiInfoParcelable>();
    		scanWifiList.addAll(ScanWifiService.toParcelables(sortedList));
    	}
    }
    
    protected void onStart(){
    	super.onStart();
    	refreshTraffic();
    	
    }
    
    public final void stopRefresh() {
		if (this.refreshHandler != null && this.refreshRunnable != null) {
			refreshHandler.removeCallbacks(refreshRunnable);
		}
	}
    public final void startRefresh() {
		if (this.refreshHandler != null && this.refreshRunnable != null) {
			// Later refreshes are scheduled 15 seconds out, and the traffic is also refreshed
			// immediately.
			refreshHandler
					.postDelayed(refreshRunnable, 15000);
		}
		refreshTraffic();
	}
    public final void refreshTraffic() {
		List<ProgramInfo> newPrograms = new ArrayList<ProgramInfo>();
		dataTotalBytes = 0;
		for (int i = 0; i < installedApplications.size(); i++) {
			ApplicationInfo info = installedApplications.get(i);
			String programName = info.packageName;
			int programUId = info.uid;
			long up, down;
			up = TrafficStats.getUidTxBytes(programUId);
			// UNSUPPORTED readings count as zero, so a UID with no statistics is skipped by the
			// check below.
			if (up == TrafficStats.UNSUPPORTED) {
				up = 0;
			}
			down = TrafficStats.getUidRxBytes(programUId);
			if (down == TrafficStats.UNSUPPORTED) {
				down = 0;
			}
			// Skips apps whose data directory is under /data/system, this app, two fixed package
			// names, and any app with no traffic at all.
			if (info.dataDir.contains("/data/system")
					|| programName.equals(getPackageName())
					|| programName.equals("com.example.freephone")
					|| programName.equals("org.example") || (up == 0 && down == 0)) {
				continue;
			}
			
			ProgramInfo program = new ProgramInfo();
			program.setPackageName(programName);
			program.setName(info.loadLabel(pm).toString());
			program.setUid(programUId);
			program.setIcon(info.loadIcon(pm));
			// On a package's first sighting, its current count becomes the baseline and it shows
			// 0. Later it shows the difference: for example, a baseline of 4,000 received bytes
			// and a reading of 10,000 gives 6,000.
			if (lastDownBytesMap.size() <= 0) {
				lastDownBytesMap.put(programName, down);
				program.setReceive(0);
			} else {
				if (!lastDownBytesMap.containsKey(programName)) {
					lastDownBytesMap.put(programName, down);
					program.setReceive(0);
				} else {
					program.setReceive(down
							- lastDownBytesMap.get(programName));
				}
			}
			if (lastUpBytesMap.size() <= 0) {
				lastUpBytesMap.put(programName, up);
				program.setSend(0);
			} else {
				if (!lastUpBytesMap.containsKey(programName)) {
					lastUpBytesMap.put(programName, up);
					program.setSend(0);
				} else {
					program.setSend(up - lastUpBytesMap.get(programName));
				}
			}
			if (AppUtils.toKilobytes(program.getReceive()) >= 0
					|| AppUtils.toKilobytes(program.getSend()) >= 0) {
				dataTotalBytes += program.getReceive();
				dataTotalBytes += program.getSend();
				newPrograms.add(program);
			}
		}
		// If no app qualifies, the previous list and header stay as they were.
		if (newPrograms != null && newPrograms.size() > 0) {
			programs.clear();
			programs.addAll(newPrograms);
			Collections.sort(programs, new ReceiveComparator(this));
			String traffic = AppUtils.formatSize(dataTotalBytes);
			// The formatted total is split into a number and a two-character unit: "12.5MB" gives
			// 12.5 for the number view and "MB" for the unit text. A string of two characters or
			// fewer leaves the header untouched.
			if (traffic.length() > 2) {
				header.getNumberView().setValue(
						Double.valueOf(traffic.subSequence(0,
								traffic.length() - 2) + ""));
				TextView unitText = header.getRightText();
				unitText.setText(traffic.substring(traffic.length() - 2));
			}
			adapter.setPrograms(programs);
		}
	}
    
    /** ================== 监听回退 ===========================*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean press = true;
		
		// Only the first event of a back press is handled here; returning true consumes it, so the
		// default back action does not close the page.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			press = false;
			backPressEvent();
		}
		return press ? super.onKeyDown(keyCode, event) : true;
	}
	
	private long exitInterval = 2000;
	private long lastBackPress = 0;

	/**
	 * Back button touched event handler
	 */
	private void backPressEvent() {
		long currentTime = System.currentTimeMillis();
		// A press more than two seconds after the last one only shows a toast and records the
		// time. For example, presses at 10,000 ms and 11,500 ms exit, since 1,500 is under 2,000,
		// while a second press at 12,500 ms shows the toast again.
		if ((currentTime - lastBackPress) >= exitInterval) {
			Toast.makeText(getBaseContext(), R.string.app_exit,
					Toast.LENGTH_SHORT).show();
			lastBackPress = currentTime;
			return;
		}
		
		finish();
		// Ends the whole process after finishing, not just this activity.
		System.exit(0);
	}
	
    ArrayList<ProgramInfo> programs = new ArrayList<ProgramInfo>();
	private Handler refreshHandler = new WifiStateHandler(this);
	

    
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Undoes the registration and scheduling done in onCreate.
    	unregisterReceiver(wifiReceiver);
    	stopRefresh();
    }
}
