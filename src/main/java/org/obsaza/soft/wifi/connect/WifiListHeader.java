/*
 * Drives the header above the Wi-Fi list. It shows the connected network's name, status, device
 * image and auth state, and runs the refresh spinner and the menu shortcuts. updateConnectionInfo
 * finds the current network in the scan results and fills currentWifi from the device-name and
 * saved-network stores. It then calls checkNetwork, which hands the SSID and BSSID to a
 * NetworkDetector whose messages go to a ConnectStateHandler. reset clears all of that, and
 * setHost must be called first because reset reads the adapter's status. The static
 * connectionStatus is shared with HeaderClickListener and checkConnectionReady to decide which
 * actions may proceed.
 */
package org.obsaza.soft.wifi.connect;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.tencent.connect.dataprovider.AppUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.YiDont.soft.wifi.R;
import org.apache.http.NameValuePair;
import org.obsaza.soft.wifi.bean.WifiInfoDB;
import org.obsaza.soft.wifi.bean.WifiInfoSerializable;
import org.obsaza.soft.wifi.database.DeviceNameDao;
import org.obsaza.soft.wifi.database.WifiInfoDatabase;
import org.obsaza.soft.wifi.util.ApiUrls;
import org.obsaza.soft.wifi.util.DebouncedClickListener;
import org.obsaza.soft.wifi.util.NetworkDetector;
import org.obsaza.soft.wifi.util.NotificationHelper;
import org.obsaza.soft.wifi.util.ToastUtil;
import org.obsaza.soft.wifi.view.PasswordPopupWindow;
import org.obsaza.soft.wifi.view.WifiSharePopup;

public final class WifiListHeader extends LinearLayout implements WifiConnectController {
   
	private LinearLayout currentLayout;
    private LinearLayout menu2Layout;
    private LinearLayout menu3Layout;
    TextView nameText;
    TextView statusText; 
    TextView subStatusText;
    LinearLayout menu1Layout;
    private TextView refreshText;
    private ImageView refreshSpinner;
    private ImageView deviceIcon;
    ImageView shareIcon;
    private ImageView refreshIcon;
	private LinearLayout refreshLayout;
    ImageView safeIcon;
    
    Context context;
    WifiInfoSerializable currentWifi;
    
    WifiListAdapter host;
    SharedPreferences maskPrefs;
   
    private ConnectivityManager connectivityManager;
    private Animation rotateAnimation;
    PasswordPopupWindow passwordPopup;
    WifiSharePopup popupMenu;
   
    SharedPreferences wifiInfoPrefs;
    private NetworkDetector netAuthChecker;
    NotificationHelper authDialog;
    WifiConnectActivity activity;
   
    String redirectUrl;
    RotateIconController refreshHelper;
    
    /**
     * One debounced listener with a 1000 interval serves the refresh, current-network and three
     * menu views, so fast repeated taps on any of them are collapsed.
     */
    private DebouncedClickListener clickListener = new HeaderClickListener(this, 1000);

    WifiInfoDatabase wifiInfoDao;
    
    /**
     * reset puts refreshEnabled back to true and canSubmit back to false; canSubmit is read by
     * uploadSelection's early-return test.
     */
    boolean refreshEnabled = true;
    boolean canSubmit = false;
    /**
     * Static, so one value is shared by every header instance. In this class only reset
     * ("disconnected") and updateConnectionInfo ("connected") assign it. The values "yes", "no"
     * and "authentication" are only compared here.
     */
    public static String connectionStatus = "disconnected";
	/**
	 * Built around this header and passed to the NetworkDetector, so detector results reach the
	 * header through it. reset removes authRunnable from its queue.
	 */
	Handler handler = new ConnectStateHandler(this);
	Runnable authRunnable = new WifiTachometerTask(this);

	
    public WifiListHeader(Context context,WifiConnectActivity activity) {
		super(context);
		this.activity = activity;
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with this as the root attaches the layout's views as children of the header,
		// which is why the later lookups go through headerView.
		View headerView = inflater.inflate(R.layout.wifi_listview_head, this);
		refreshIcon = (ImageView) headerView.findViewById(R.id.wifi_refresh);
		safeIcon = (ImageView)headerView.findViewById(R.id.wifi_listview_head_safe);
		shareIcon = (ImageView) headerView.findViewById(R.id.wifi_item_type1_isshare);
		// The share icon and the secondary status line start hidden; showAuthenticationState is
		// what makes the secondary line visible.
		shareIcon.setVisibility(View.GONE);
		refreshHelper = new RotateIconController(refreshIcon,clickListener);
		refreshLayout = ((LinearLayout) headerView.findViewById(R.id.wifi_refresh_layout));
		refreshLayout.setOnClickListener(clickListener);
		nameText = (TextView) headerView.findViewById(R.id.wifi_listview_head_name);
		LinearLayout menu1TextView = (LinearLayout) headerView.findViewById(R.id.wifi_head_menu1_textView);
		LinearLayout menu2TextView = (LinearLayout) headerView.findViewById(R.id.wifi_head_menu2_textView);
		LinearLayout menu3TextView = (LinearLayout) headerView.findViewById(R.id.wifi_head_menu3_layout);
		refreshText = ((TextView) headerView.findViewById(R.id.refresh_textview));
		statusText = (TextView) headerView.findViewById(R.id.wifi_listview_head_label);//wifi状态
		subStatusText = (TextView) headerView.findViewById(R.id.wifi_listview_head_label_two);
		subStatusText.setVisibility(View.GONE);
		currentLayout = (LinearLayout) headerView.findViewById(R.id.wifi_current_layout);
		currentLayout.setOnClickListener(clickListener);
		menu1Layout = (LinearLayout) headerView.findViewById(R.id.wifi_listview_head_menu1);
		menu2Layout = (LinearLayout) headerView.findViewById(R.id.wifi_listview_head_menu2);
		menu3Layout = (LinearLayout) headerView.findViewById(R.id.wifi_listview_head_menu3);
		menu1Layout.setOnClickListener(clickListener);
		menu2Layout.setOnClickListener(clickListener);
		menu3Layout.setOnClickListener(clickListener);
		popupMenu = new WifiSharePopup(context,LinearLayout.inflate(context, R.layout.wifi_popup, null),this.activity,this);
		wifiInfoDao = WifiInfoDatabase.getInstance(context);
		wifiInfoPrefs =context.getSharedPreferences("wifiinfo", Context.MODE_PRIVATE);
		maskPrefs = context.getSharedPreferences("wifi_mask", Context.MODE_PRIVATE);
		netAuthChecker = new NetworkDetector(context, handler);
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.sy_rotate_quan);
		// Fill-after keeps the spinner at its final rotation frame instead of snapping back when
		// the animation ends.
		rotateAnimation.setFillAfter(true);
		refreshSpinner = (ImageView) headerView.findViewById(R.id.wifi_refresh_gone);
		deviceIcon = (ImageView) headerView.findViewById(R.id.wifi_listview_head_device);
		// INVISIBLE rather than GONE keeps the spinner's space, so swapping it with the refresh
		// icon does not shift the layout.
		refreshSpinner.setVisibility(View.INVISIBLE);
		// Posted rather than run inline, so the padding work happens after the constructor
		// returns, from the view's message queue.
		menu1Layout.post(new ButtonPaddingRunnable(this, menu1TextView, menu2TextView, menu3TextView));
		
	}

/**
 * Clears all per-connection state: redirect URL, current network, device image, share icon, status
 * and pending auth runnable. It also cancels the detector. host must already be set, because
 * getStatus is called on it unconditionally.
 */
public final void reset(){
    	
    		if(popupMenu!=null){
    			popupMenu.dismissInputPopup();
    		}
    		redirectUrl = null;
    		deviceIcon.setImageResource(R.drawable.wifi_device_defualt);
    		subStatusText.setVisibility(View.GONE);
    		shareIcon.setVisibility(View.GONE);
    		connectionStatus = "disconnected";
    		currentWifi = null;
    		if(netAuthChecker!=null){
    			netAuthChecker.cancel();
    		}
    		handler.removeCallbacks(authRunnable);
    		refreshEnabled = true;
    		canSubmit = false;
    		// While the adapter reports CONNECTING, the refresh label and spinner are left alone,
    		// so an attempt in progress keeps its loading indicator.
    		if(!host.getStatus().equals("CONNECTING")){
    			refreshText.setText("刷新一下");
    			hideLoading();
    		}
    		
    }
    
    /**
     * showLoading and hideLoading are exact inverses: exactly one of the spinner and the refresh
     * icon is visible after either call.
     */
    public final void showLoading(){
    	refreshSpinner.setVisibility(View.VISIBLE);
    	refreshSpinner.startAnimation(this.rotateAnimation);
    	refreshIcon.setVisibility(View.INVISIBLE);
    }
    public final void hideLoading(){
    	refreshSpinner.setVisibility(View.INVISIBLE);
    	refreshSpinner.clearAnimation();
    	refreshIcon.setVisibility(View.VISIBLE);
    }
    
	public final void updateConnectionInfo(WifiInfo wifiInfo) {

		// The not-connected texts are set first, so every early return below leaves the header
		// showing no connection.
		nameText.setText("未连接");
		statusText.setText("请连接免费WiFi");
		if(wifiInfo==null){
			return;
		}
		String SSID = wifiInfo.getSSID();
		// Only a non-empty SSID that is not one of the listed placeholder values, on a supplicant
		// state of COMPLETED, gets past this point.
		if ((SSID == null) || (SSID.equals("")) || (SSID.equals("0x")) || (wifiInfo.getSSID().equals("<unknown ssid>"))
				|| (wifiInfo.getSupplicantState() != SupplicantState.COMPLETED)) {
			return;
		}
		
		nameText.setText(SSID.toString().replace("\"", "").trim());

		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// Connection info is read again from WifiManager instead of using the argument, and it is
		// this second value that is matched against the scan list.
		WifiInfo w = wifiManager.getConnectionInfo();
		String bssid = null;
		String pwd = null;
		String isShare = null;
		int links = 0;
		String shop_path = null;
		int report=0;
		int authentication=0;
		WifiInfoSerializable info = null;
		String wifiStatus = "安全加密wifi状态为" + w.getSSID();

		// startScan is asynchronous, so getScanResults returns the results of the last completed
		// scan, not of this request.
		wifiManager.startScan();
		List<ScanResult> scanResults = wifiManager.getScanResults();
		
		
		if ((w!=null)&& (scanResults!=null) && (w.getSupplicantState() == SupplicantState.COMPLETED)) {
			String ssid = w.getSSID().replace("\"", "");
			DeviceNameDao dao = DeviceNameDao.getInstance(activity);
			for (int i = 0; i < scanResults.size(); i++) {
				ScanResult wifi = scanResults.get(i);
				String ssid2 = wifi.SSID.replace("\"", "");
				// Both SSIDs are compared with quotes stripped, and the loop breaks on the first
				// match. If several access points share the name, the first one in the list
				// supplies the BSSID, level and capabilities.
				if (ssid.equals(ssid2)) {
					// 判断wifi的安全状态
					WifiInfoSerializable info1 = new WifiInfoSerializable();
					info1.setBSSID(wifi.BSSID);
					info1.setMacAddress(wifi.BSSID);
					info1.setLevel(wifi.level);
					info1 = ScanWifiService.applySecurity(info1, wifi);
					info = info1;
					info.setCapabilities(wifi.capabilities);
					info.setSSID(ssid2);
					// The stored device name for the BSSID goes through an ordered substring
					// chain, and the first branch that matches wins. For example, a name holding
					// two of the markers gets the earlier branch's type and image. A null name or
					// no match gives "default" with the default drawable.
					String wifiDeviceName = dao.getDeviceName(wifi.BSSID);
					if (wifiDeviceName != null) {
						if (wifiDeviceName.contains("HUAWEI") || wifiDeviceName.contains("Huawei")) {
							info.setDeviceType("huawei");
							info.setDeviceImg(R.drawable.wifi_device_huawei);
						}else if (wifiDeviceName.contains("D-Link")) {
							info.setDeviceType("d-link");
							info.setDeviceImg(R.drawable.wifi_device_d_link);
						}else if (wifiDeviceName.contains("Cisco") || wifiDeviceName.contains("CISCO")) {
							info.setDeviceType("cisco");
							info.setDeviceImg(R.drawable.wifi_device_cisco);
						}else if (wifiDeviceName.contains("H3C")) {
							info.setDeviceType("h3c");
							info.setDeviceImg(R.drawable.wifi_device_h3c);
						}else if (wifiDeviceName.contains("DrayTek")) {
							info.setDeviceType("draytek");
							info.setDeviceImg(R.drawable.wifi_device_draytek);
						}else if (wifiDeviceName.contains("TP-LINK")) {
							info.setDeviceType("tp-link");
							info.setDeviceImg(R.drawable.wifi_device_tp_link);
						}else if (wifiDeviceName.contains("VOLANS") || wifiDeviceName.contains("Volans")) {
							info.setDeviceType("volans");
							info.setDeviceImg(R.drawable.wifi_device_volans);
						}else if (wifiDeviceName.contains("UTT")) {
							info.setDeviceType("utt");
							info.setDeviceImg(R.drawable.wifi_device_utt);
						}else if (wifiDeviceName.contains("NETCORE") || wifiDeviceName.contains("Netcore")) {
							info.setDeviceType("netcore");
							info.setDeviceImg(R.drawable.wifi_device_netcore);
						}else if (wifiDeviceName.contains("Tenda")) {
							info.setDeviceType("tenda");
							info.setDeviceImg(R.drawable.wifi_device_tenda);
						}else if (wifiDeviceName.contains("FAST")) {
							info.setDeviceType("fase");
							info.setDeviceImg(R.drawable.wifi_device_fast);
						}else if (wifiDeviceName.contains("Qno")) {
							info.setDeviceType("qno");
							info.setDeviceImg(R.drawable.wifi_device_qno);
						}else if (wifiDeviceName.contains("MERCURY")||wifiDeviceName.contains("Mercury")) {
							info.setDeviceType("mercury");
							info.setDeviceImg(R.drawable.wifi_device_mercury);
						}else if (wifiDeviceName.contains("Ruijie")) {
							info.setDeviceType("ruijie");
							info.setDeviceImg(R.drawable.wifi_device_ruijie);
						}else if (wifiDeviceName.contains("Juniper")||wifiDeviceName.contains("JUNIPER")) {
							info.setDeviceType("juniper");
							info.setDeviceImg(R.drawable.wifi_device_juniper);
						}else if (wifiDeviceName.contains("ZTE")||wifiDeviceName.contains("zte")) {
							info.setDeviceType("zte");
							info.setDeviceImg(R.drawable.wifi_device_zte);
						}else if (wifiDeviceName.contains("ASUSTek")||wifiDeviceName.contains("ASUStek")
								||wifiDeviceName.contains("ASUSTEK")) {
							info.setDeviceType("asus");
							info.setDeviceImg(R.drawable.wifi_device_asus);
						}else if (wifiDeviceName.contains("Netgear")||wifiDeviceName.contains("NETGEAR")) {
							info.setDeviceType("netgear");
							info.setDeviceImg(R.drawable.wifi_device_netgear);
						}else if (wifiDeviceName.contains("Linksys")) {
							info.setDeviceType("linksys");
							info.setDeviceImg(R.drawable.wifi_device_linksys);
						}else if (wifiDeviceName.contains("B-Link")) {
							info.setDeviceType("b-link");
							info.setDeviceImg(R.drawable.wifi_device_b_link);
						}else if (wifiDeviceName.contains("Feixun")) {
							info.setDeviceType("feixun");
							info.setDeviceImg(R.drawable.wifi_device_feixun);
						}else if (wifiDeviceName.contains("Yamaha")||wifiDeviceName.contains("YAMAHA")) {
							info.setDeviceType("yamaha");
							info.setDeviceImg(R.drawable.wifi_device_yamaha);
						}else if (wifiDeviceName.contains("GreenNET")) {
							info.setDeviceType("greennet");
							info.setDeviceImg(R.drawable.wifi_device_greennet);
						}else if (wifiDeviceName.contains("Telesis")||wifiDeviceName.contains("TELESIS")) {
							info.setDeviceType("telesis");
							info.setDeviceImg(R.drawable.wifi_device_telesis);
						}else {
							info.setDeviceType("default");
							info.setDeviceImg(R.drawable.wifi_device_defualt);
						}
					} else {
						info.setDeviceType("default");
						info.setDeviceImg(R.drawable.wifi_device_defualt);
					}

					// The lookup uses the raw scan SSID, quotes included, plus the BSSID. A hit
					// copies links, report and authentication, and copies the shop path only when
					// it is non-empty.
					WifiInfoDB wifiInfo1 = wifiInfoDao.getWifiInfo(
							wifi.SSID, wifi.BSSID);
					if (wifiInfo1 != null) {
						pwd = wifiInfo1.getPWD();
						bssid = wifiInfo1.getBSSID();
						shop_path = wifiInfo1.getShop_ico_path();
						isShare = wifiInfo1.getIsShare();
						links = wifiInfo1.getLink();
						report = wifiInfo1.getReport();
						authentication = wifiInfo1.getAuthentication();
						info.setLinks(links);
						info.setReport(report);
						info.setAuthentication(authentication);
						if (shop_path != null && !shop_path.equals("")) {
							info.setShop_path(shop_path);
						}
					}

					// For networks that fail isSafe, the status becomes "f". The stored password
					// is applied only when the saved record supplied both a password and a BSSID.
					if (!info.isSafe()) {
						// wifi是否加密
						if (pwd != null && bssid != null) {
							info.setPwd(pwd);
						}
						info.setStatus("f");
					} 
					if(isShare!=null&&isShare.equals("true")){
						info.setShare(true);
					}
					break;
				}
			}
		}

		// info stays null when no scan entry matched, for example when the list is empty. The
		// header still switches to connected and runs checkNetwork, but the device image is left
		// unchanged.
		this.currentWifi = info;
		statusText.setText("已连接");
		refreshText.setText("刷新一下");
		hideLoading();
		connectionStatus = "connected";
		if(currentWifi!=null){
			
			deviceIcon.setImageResource(currentWifi.getDeviceImg());
			shop_path = currentWifi.getShop_path();
			if(shop_path!=null&&!shop_path.equals("")){
				// The decoded image replaces the device drawable only when decoding returns a
				// bitmap, so an unreadable path keeps the device image.
				Bitmap bitmap = AppUtils.decodeBitmap(shop_path,1);
				if (bitmap!=null) {
					deviceIcon.setImageBitmap(bitmap);
				}
			   
			}
			
		}
		this.checkNetwork();
	}

	public final void setHost(WifiListAdapter host){
    	this.host =host;
    }

    /**
     * Always hides the secondary line and share icon. The refresh label changes only when str2
     * equals that one exact status string.
     */
    public final void showStatus(String str1,String str2){
    
    		this.nameText.setText(str1);
    		this.statusText.setText(str2);
    		subStatusText.setVisibility(View.GONE);
    		shareIcon.setVisibility(View.GONE);
    		if(str2.equals("正在进行身份验证...")){
    			refreshText.setText("正在连接");
    		}
    		
    }
    
   /**
    * Uses the same SSID validity test as updateConnectionInfo, without the supplicant-state check.
    * When it passes, the detector gets the unquoted SSID and the BSSID; otherwise nothing is sent.
    */
   public final void checkNetwork(){
	   AppUtils.logInfo("Kun", "check the net",true);
	    WifiInfo connectionInfo = ((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
	    if (connectionInfo != null && connectionInfo.getSSID() != null && !connectionInfo.getSSID().equals("") && !connectionInfo.getSSID().equals("0x") && !connectionInfo.getSSID().equals("<unknown ssid>")) {
	    	netAuthChecker.uploadTachometer(connectionInfo.getSSID().replace("\"", ""), connectionInfo.getBSSID());
	    	return;
	    }
   }

   // state: 2 = verified, 1 = under review, 3 = failed, anything else = not verified
   void showAuthenticationState(int state){
	   // The main status is forced back to connected and the secondary line is made visible for
	   // every state. Any value outside 1 to 3, including 0, gets the not-verified text.
	   statusText.setText("已连接");
	   subStatusText.setVisibility(View.VISIBLE);
	   if(state==2){
		   subStatusText.setText("此WiFi已认证");
	   }else if(state==1){
		   subStatusText.setText("正在审核");
	   }else if(state==3){
		   subStatusText.setText("此WiFi认证失败");
	   }else {
		   subStatusText.setText("此WiFi未认证");
	   }
   }
   
   /**
    * Posts a select_wifi action with the current network's SSID and BSSID as mac, plus the static
    * province and city codes from WifiConnectActivity. The response goes to a
    * WifiShareStatusCallback bound to this header. It returns early only when currentWifi is null
    * and canSubmit is false together.
    */
   public final void uploadSelection(){
    	if((currentWifi==null)&&(!canSubmit)){
    		return;
    	}
	   	String url = ApiUrls.getWifiPathUrl();
	   	HashMap<String,String> map = new HashMap<String,String>();
	   	map.put("act", "select_wifi");
	   	map.put("ssid", currentWifi.getSSID());
	   	map.put("mac", currentWifi.getBSSID());
	   	map.put("province", WifiConnectActivity.provinceCode);
	   	map.put("city", WifiConnectActivity.cityCode);
	   	
	   	RequestParams param = new RequestParams();
	   	@SuppressWarnings("unused")
		List<NameValuePair> params = new ArrayList<NameValuePair>();
	   	
	   	param.addBodyParameter(AppUtils.toNameValuePairs(map));
	   	HttpUtils utils = new HttpUtils();
	   	WifiShareStatusCallback callback = new WifiShareStatusCallback(this);  
	   	utils.send(HttpMethod.POST, url, param, callback);
    }
    
    public final WifiInfoSerializable getCurrentWifi(){
    	return this.currentWifi;
    }
    
    /**
     * Reads the mobile-data state reflectively and calls setMobileDataEnabled only when it differs
     * from flag, then returns the earlier state. For example, flag true with old state false
     * attempts the change and returns false. Reflection failures are logged and swallowed.
     */
    private boolean toggleMobileData(boolean flag)
  	  {
  	     boolean oldStatus = invokeBooleanMethod("getMobileDataEnabled");
  	     if (oldStatus != flag)
  	     {
  	        Class clz = this.connectivityManager.getClass();
				@SuppressWarnings({ "unchecked", "rawtypes" })
				Class[] args = new Class[1];
  	        Method method;
  	        args[0] = Boolean.TYPE;
  	  	   try {
  	  	      method = clz.getMethod("setMobileDataEnabled", args);
  	  	      method.invoke(this.connectivityManager,flag);
  	  	   } catch (Exception e) {
  	  	      Log.i("shouhulife", e.toString());
  	  	      e.printStackTrace();
  	  	   } 
  	   }
  	   return oldStatus;
  	  }
  	  
  	/**
  	 * Calls a no-argument method by name on the ConnectivityManager through reflection. Any
  	 * exception thrown inside the try, such as a missing method or a denied call, leaves the
  	 * result at its default of false.
  	 */
  	private boolean invokeBooleanMethod(String methodName)
  	{
  	   Class clz = this.connectivityManager.getClass();
    	   Boolean invokeValue = false;  
  	   try {
  	       Method method = clz.getMethod(methodName, null);
  	       Object ret = method.invoke(this.connectivityManager, null);
  	       invokeValue = (Boolean)ret;
  	   } catch (Exception e) {
  	      Log.i("shouhulife", e.toString());
  	      e.printStackTrace();
  	   }    
  	   return invokeValue.booleanValue();
  	}

	public final TextView getRefreshText() {
		return refreshText;
	}

	public final ImageView getSafeIcon() {
		return safeIcon;
	}
	 
	/**
	 * Returns true only for the status "yes". Every other status shows a toast chosen by the
	 * status and returns false. "disconnected", and any value not listed, falls to the
	 * connect-Wi-Fi prompt.
	 */
	public static  boolean checkConnectionReady(Context context){
		 if(!(connectionStatus.equals("yes"))){
			 if (connectionStatus.equals("authentication")) {
				ToastUtil.show(context, "请认证WiFi", true);
			 }else if(connectionStatus.equals("connected")){
				 ToastUtil.show(context, "正在获取网络状态", true);
			 }else if(connectionStatus.equals("no")){
				 ToastUtil.show(context, "网络异常,请稍后重试", true); 
			 }else {
				ToastUtil.show(context, "请连接WiFi", true);
			}
			 return false;
		 }else {
			 return true;
		}
	 }
	
}
