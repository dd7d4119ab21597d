/*
 * Scans nearby Wi-Fi access points and marks each one connectable ("f") or locked ("l"), using the
 * local database, the connected network, its security and the device's saved configurations, then
 * hands a grouped list to a handler. Work starts in onCreate, which runs one scan and schedules a
 * timeout task after 30 seconds; onHandleIntent does no work. startScan builds wifiInfoList and
 * sorts it. groupResults puts header strings between the items while counting them in freeCount
 * and encryptedCount, and startScan then adds placeholders for empty groups and wraps everything
 * as WifiInfoParcelable in a message. Clients can also bind through binder.
 */
package org.obsaza.soft.wifi;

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
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.app.common.util.CommonUtils;
import org.obsaza.soft.wifi.database.WifiInfoDatabase;
import org.obsaza.soft.wifi.bean.WifiInfoDB;
import org.obsaza.soft.wifi.bean.WifiInfoParcelable;
import org.obsaza.soft.wifi.bean.WifiInfoSerializable;

public class ScanWifiService extends IntentService {
    private Context context;                             // 上下文
    private WifiInfoDatabase wifiInfoDao;                     // wifi信息数据库操作
    private WifiManager wifiManager;                     // wifi管理
    private SharedPreferences prefs;                      // 应用缓存存储
    /**
     * Cleared and rebuilt on every startScan call; the later loops and groupResults all work on
     * this shared list.
     */
    private List<WifiInfoSerializable> wifiInfoList = new ArrayList<WifiInfoSerializable>();
    boolean running = true;
    /**
     * Stays -1 until startScan resets both counters to 0; groupResults then adds one per grouped
     * item, and startScan reads them afterwards to decide on placeholder groups.
     */
    private int freeCount = -1;
    private int encryptedCount = -1;
    Intent scanIntent;

    public ScanWifiService() {
        super("ScanWifiService");
        Log.i("Alex","ScanWifiService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("Alex","onCreate");
        context = this.getBaseContext();
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        prefs = context.getSharedPreferences("wifiinfo", Context.MODE_PRIVATE);

        // Runs CityDbWriter on its own thread so onCreate does not wait for it; nothing here joins
        // that thread, so the scan below can run before it finishes.
        new Thread(new CityDbWriter(context)).start();

        wifiInfoDao = WifiInfoDatabase.getInstance(context);

        // The first scan runs on the main thread during creation. handler and scanRunnable are
        // declared lower down, but field initializers run during construction, before onCreate, so
        // both are already set here.
        startScan();
        // 超时控制
        handler.postDelayed(scanRunnable, 30000L);
    }

    private Runnable scanRunnable = new ScanTimeoutTask(this);

    // 启动执行
    @Override
    protected void onHandleIntent(Intent intent) {
        // Intents delivered to the service only log, so sending another intent to a running
        // service does not start a new scan.
        Log.i("Alex","onHandleIntent");
    }

    // 开始扫描
    public final synchronized void startScan() {
            CommonUtils.log("有走过startScanWiFi");
            if (wifiManager == null) wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            String currentSSID = null;
            // The connected SSID is used only when Wi-Fi is enabled and the reported SSID is not
            // empty, "0x" or "<unknown ssid>". The quotes Android puts around it are removed so it
            // can be compared with the unquoted scan SSIDs.
            if (connectionInfo != null && connectionInfo.getSSID() != null && !connectionInfo.getSSID().equals("") && !connectionInfo.getSSID().equals("0x") && !connectionInfo.getSSID().equals("<unknown ssid>") && wifiManager.isWifiEnabled())
                currentSSID = connectionInfo.getSSID().toString().replace("\"", "").trim();

            //***** 开始扫描
            wifiManager.startScan();
            // Both counters must be reset before groupResults increments them; otherwise a second
            // scan would add to the first scan's totals.
            freeCount=0;encryptedCount =0;

            // The list read here comes from the scanner's cache, so it may hold results from a
            // scan before the request just made.
            List<ScanResult> results = wifiManager.getScanResults();
            wifiInfoList.clear();

            // 如果并未取得结果则重新调用一下扫描方法
            if (results == null) {
                // One retry only. If there are still no results, an empty list makes the loop do
                // nothing, so both counters stay 0 and the error message is sent.
                wifiManager.startScan();
                results = wifiManager.getScanResults();
                if (results == null)
                    results = new ArrayList<ScanResult>();
            }
            for (ScanResult info : results) {
                // 过滤空SSID和异常数据
                if (info.SSID != null && !info.SSID.equals("") && !info.SSID.contains("NVRAM WARNING: Err = 0x10")) {
                    WifiInfoSerializable wis = new WifiInfoSerializable();
                    // 去掉名字里面可能带有的双引号,将其变成普通的字符串
                    String ssid = info.SSID.replace("\"", "");
                    wis.setBSSID(info.BSSID);
                    wis.setMacAddress(info.BSSID);
                    wis = ScanWifiService.applySecurity(wis, info);
                    wis.setSSID(ssid);
                    wis.setLevel(info.level);
                    String savedSsid = null;
                    String savedPwd = null;
                    String savedBssid = null;
                    String savedIsShare = null;
                    // 查询数据库中保存的该wifi信息
                    WifiInfoDB wifiInfoDB =  wifiInfoDao.getWifiInfo(ssid, info.BSSID);
                    if (wifiInfoDB != null) {
                        savedSsid = wifiInfoDB.getSSID();
                        savedPwd = wifiInfoDB.getPWD();
                        savedBssid= wifiInfoDB.getBSSID();
                        savedIsShare = wifiInfoDB.getIsShare();
                    }
                    // 判断该wifi连接状态，是否锁定
                    if ((savedSsid != null && savedPwd != null && savedBssid!= null && !savedSsid.equals("") && !savedPwd.equals("") && !savedBssid.equals("")
                            && savedBssid.equals(info.BSSID) && savedSsid.equals(ssid)) // 数据库中存在这条wifi数据
                            || !wis.isSafe() // 开放网络
                            || (currentSSID!=null&&currentSSID.equals(ssid))) { // 本身的wifi
                        // 该wifi可以进行连接
                        if(currentSSID!=null&&currentSSID.equals(ssid))
                        {
                            // For the connected network, the MAC address becomes the BSSID
                            // reported by the connection instead of the one from the scan.
                            wis.setMacAddress(connectionInfo.getBSSID());
                        }
                        if (savedPwd != null)
                            wis.setPwd(savedPwd);
                        // The share flag is set only when the saved record matches this SSID and
                        // BSSID and its isShare text is exactly "true".
                        if (savedBssid !=null&&savedIsShare!=null&&savedSsid.equals(ssid)&&savedBssid.equals(info.BSSID)&&savedIsShare.equals("true"))
                        {
                            wis.setShare(true);
                        }
                        wis.setStatus("f");
                    } else {
                        // 该wifi不可以进行连接
                        wis.setStatus("l");
                    }
                    // 存入wifi列表
                    wifiInfoList.add(wis);
                }
            }

            // 获得所有已存在wifi配置
            List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
            // 对照已保存的wifi配置更新状态和密码
            for(int i = 0 ; i < wifiInfoList.size(); i++){
                WifiInfoSerializable wis = wifiInfoList.get(i);
                // Every saved configuration is checked for every item, so if several
                // configurations share an SSID, the last matching one decides the "id:" value.
                for(int j = 0; configs != null && j < configs.size(); j++){
                    WifiConfiguration config = configs.get(j);
                    String cSsid = config.SSID.replace("\"", "");
                    // Open networks (tag 1) are skipped. They are already marked connectable and
                    // need no stored password.
                    if(wis.getSSID().equals(cSsid) && wis.getTag() != 1){ // 已配置过且不是开放网络的wifi
                        // The preferences hold an identity under the bare SSID and the password
                        // under SSID plus "_wifiPwd". The database is updated only when both keys
                        // exist.
                        String identify = prefs.getString(cSsid, null);
                        String pwd = prefs.getString(cSsid+"_wifiPwd", null); // 密码
                        wis.setStatus("f");
                        // Refers to the device's saved configuration, for example networkId 5
                        // gives "id:5". A stored password, when present, replaces it a few lines
                        // below.
                        wis.setPwd("id:"+config.networkId);
                        // 将本地保存的密码写入数据库
                        if(identify != null && pwd != null){
                            WifiInfoDB wifiInfoDB = new WifiInfoDB();
                            wifiInfoDB.setSSID(cSsid);
                            wifiInfoDB.setBSSID(wis.getBSSID());
                            wifiInfoDB.setPWD(pwd);
                            wifiInfoDB.setIsShare(wis.isShare()+"");
                            wifiInfoDao.saveWifiInfo(wifiInfoDB);
                            wis.setPwd(pwd);
                        }
                        wifiInfoList.set(i, wis);
                    }
                }
            }

            List<Serializable> dataList = new ArrayList<Serializable>();
            // 如果有搜索结果，这重置结果排序到列表中，否则展示空白结果集
            if(wifiInfoList.size()>0){
                // 排序wifi列表
                Collections.sort(wifiInfoList, new SignalComparator(this)); // 排序wifi列表
                // wifi分组
                dataList = groupResults(wifiInfoList);
            }
            // With no free items, a "free (0)" header and a placeholder whose position is 0 are
            // put at the front. This shifts every grouped entry by 2, which is why groupResults
            // adds 2 to positions while freeCount is 0.
            if(freeCount==0) {
                WifiInfoSerializable noResultFree = new WifiInfoSerializable();
                noResultFree.setNoniusPosition(0);
                noResultFree.setStatus("fnull");
                dataList.add(0, noResultFree);
                dataList.add(0, "免费WiFi(0)");
            }
            if(encryptedCount == 0) {
                // Both counts are 0 only when nothing was grouped, so the list is emptied and the
                // failure message below is sent.
                if(freeCount==0) {
                    dataList.clear();
                } else {
                    dataList.add("加密WiFi(0)");
                    WifiInfoSerializable noResultFree = new WifiInfoSerializable();
                    // The position is the index of the header added just above, matching how the
                    // other items point at their group header.
                    noResultFree.setNoniusPosition(dataList.size()-1);
                    noResultFree.setStatus("lnull");
                    dataList.add(noResultFree);
                }
            }
            List<WifiInfoParcelable> wifiList = new ArrayList<WifiInfoParcelable>();
            // Each entry becomes one parcelable: items carry the WifiInfoSerializable and a null
            // nonius, headers carry their text as nonius.
            for(int i = 0 ; i < dataList.size(); i ++){
                WifiInfoParcelable item = new WifiInfoParcelable();
                if(dataList.get(i) instanceof  WifiInfoSerializable) { // wifi条目
                    item.setWifiInfo((WifiInfoSerializable)dataList.get(i));
                    item.setNonius(null);
                } else { // 分类
                    item.setWifiInfo(null);
                    item.setNonius(dataList.get(i).toString());
                }
                wifiList.add(item);
            }
            if(wifiList.size() > 0){
                Message completedMsg = Message.obtain();
                if (completedMsg == null)
                    completedMsg = new Message();
                completedMsg.obj = wifiList;
                completedMsg.what = 1;
                // what 1 carries the parcelable list; what -1 below carries a text message for the
                // case where no signal was found.
                handler.sendMessage(completedMsg);
            } else {
                Message completedMsg = Message.obtain();
                if (completedMsg == null)
                    completedMsg = new Message();
                completedMsg.obj = "获取不到任何WiFi信号";
                completedMsg.what = -1;
                handler.sendMessage(completedMsg);
            }
    }

    Handler handler = new ResultHandler(this);

    /**
     * 根据扫描结果的不同状态重新排列结果，并把结果加入到新的列表结果中
     *
     * @param results 要排列的结果集
     * @return 待展示的结果列表
     */
    private synchronized List<Serializable> groupResults(List<WifiInfoSerializable> results) {
        List<Serializable> dataList = new ArrayList<Serializable>();
        int count = 0;
        int start = -1;
        // Example with statuses f, f, l: the list becomes [free(1), f0] and then [free(2), f0,
        // f1], with the header at 0 rewritten. The status change then appends encrypted(1) at
        // index 3 and l0 with position 3. Each position equals the index of the item's header.
        for (int i = 0; i < results.size(); i++) {
            if (i == 0) {
                start = i;
                WifiInfoSerializable wifiInfoItem = results.get(i);
                count++;
                String locknessDescription;
                if (wifiInfoItem.getStatus().equals("f")) {
                    locknessDescription = "免费WiFi(" + count + ")";
                    freeCount++;
                } else {
                    locknessDescription = "加密WiFi(" + count + ")";
                    encryptedCount++;
                }
                dataList.add(locknessDescription);
                // When the first item is locked, freeCount is still 0, so it gets position 2: the
                // header index after startScan puts the two-entry free placeholder group in front.
                wifiInfoItem.setNoniusPosition(freeCount == 0 ? i + 2 : i);
                dataList.add(wifiInfoItem);
            } else {
                if (results.get(i).getStatus().equals(results
                        .get(i - 1).getStatus())) {
                    WifiInfoSerializable wifiInfoItem = results.get(i);
                    count++;
                    String locknessDescription;
                    if (results.get(i)
                            .getStatus().equals("f")) {
                        locknessDescription = "免费WiFi(" + count + ")";
                        freeCount++;
                    } else {
                        locknessDescription = "加密WiFi(" + count + ")";
                        encryptedCount++;
                    }
                    // The running count is written back into this group's header at index start,
                    // so the header always shows the current size of its group.
                    dataList.set(start, locknessDescription);
                    if(freeCount==0) {
                        wifiInfoItem.setNoniusPosition(start+2);
                    } else {
                        wifiInfoItem.setNoniusPosition(start);
                    }
                    dataList.add(wifiInfoItem);
                } else {
                    // A status change starts a new group; its header goes at the current end of
                    // the list, and that index becomes start.
                    start = dataList.size();
                    count = 1;
                    WifiInfoSerializable wifiInfoItem = results.get(i);
                    String locknessDescription;
                    if (results.get(i).getStatus().equals("f")) {
                        locknessDescription = "免费WiFi("
                                + count + ")";
                        freeCount++;
                    } else {
                        locknessDescription = "加密WiFi("
                                + count + ")";
                        encryptedCount++;
                    }
                    dataList.add(locknessDescription);
                    if(freeCount==0) {
                        wifiInfoItem.setNoniusPosition(start+2);
                    } else {
                        wifiInfoItem.setNoniusPosition(start);
                    }
                    dataList.add(wifiInfoItem);
                }
            }
        }
        return dataList;
    }

    /**
     * 获取安全认证方式编号和认证方式描述
     */
    public static WifiInfoSerializable applySecurity(WifiInfoSerializable wifiInfo, ScanResult result) {
        // Example: "[WPA2-PSK-CCMP][ESS]" contains both "WPA" and "WPA2". This gives the label
        // "通过WPA/WPA2进行保护", the capabilities "WPA/WPA2 PSK", tag 3 and safe true. "[ESS]" matches
        // nothing, giving tag 1, safe false and the open texts.
        String description = "";
        String simpleDescription = "";
        String capabilities = result.capabilities;
        if (capabilities.contains("WEP")) {
            description += "WEP/";
            simpleDescription += "WEP/";
            wifiInfo.setTag(2);
        }
        // Later checks overwrite the tag, so a string with both WEP and WPA ends with tag 3.
        if (capabilities.contains("WPA")) {
            description += "WPA/";
            simpleDescription += "WPA/";
            wifiInfo.setTag(3);
        }
        if (capabilities.contains("WPA2")) {
            description += "WPA2/";
            simpleDescription += "WPA2/";
            wifiInfo.setTag(3);
        }

        String lockNessDescription;

        // Removes the trailing "/" before wrapping the text. WPS is noted only on protected
        // networks.
        if (description.length() != 0) {
            lockNessDescription = "通过" + description.substring(0, description.length() - 1) + "进行保护";
            if (capabilities.contains("WPS"))
                lockNessDescription += "(可使用wps)";
        } else {
            lockNessDescription = "开放/无密码/请谨慎使用";
            wifiInfo.setTag(1);
        }

        // description and simpleDescription are built from the same checks, so this branch always
        // agrees with the one above; tag 1 is set again here along with safe false.
        if (simpleDescription.length() != 0) {
            simpleDescription = simpleDescription.substring(0,
                    simpleDescription.length() - 1);
            if (capabilities.contains("PSK"))
                simpleDescription += " PSK";

            wifiInfo.setSafe(true);
        } else {
            wifiInfo.setTag(1);
            wifiInfo.setSafe(false);
            simpleDescription = "开放/无加密";
        }

        wifiInfo.setLabel(lockNessDescription);
        wifiInfo.setCapabilities(simpleDescription);
        return wifiInfo;
    }

    private final IBinder binder = new ScanBinder(this);

    @Override
    public IBinder onBind(Intent intent) {
        // Returns the same ScanBinder instance for every bind. It is created once per service
        // instance and holds a reference to this service.
        return binder;
    }
}
