/*
 * Bound service that holds connection-timing counters and turns them into a point reward on
 * request. onCreate must run first because it sets the context, database and WifiManager that
 * later calls use. startTicker schedules the WifiStatusChecker on the service's handler.
 * resetState, also run from onDestroy, stops that ticker and returns the fields to their starting
 * values. claimReward validates the counters before handing the claim to a background thread, and
 * fetchNetTime supplies a clock reading taken from an HTTP response.
 */
package org.obsaza.soft.wifi.connect;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;

import com.tencent.connect.dataprovider.AppUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;

import org.obsaza.soft.wifi.database.WifiInfoDatabase;
import org.obsaza.soft.wifi.util.ToastUtil;

public class EarnGoldService extends IntentService{

	boolean connected = false;
	boolean reconnecting = true;
	//guards against running more than one claim at a time
	boolean idle = true;
	String connState = null;
	String lastSsid = null;
		
	long startMillis = -1L;
	long netStartMillis = -1L;
	long lastNetMillis = -1L;	
	long days = 0L;
	long hours = 0L;
	long minutes = 0L;
	
	Date startDate;
	
	Context context;
	boolean firstRun = true;
	
	WifiManager wifiManager;
	WifiInfoDatabase dataStore;
	
	/**
	 * The tick runnable, handler and sync task are each constructed with this service, so they can
	 * read and change its package-private fields directly.
	 */
	Runnable tickRunnable = new WifiStatusChecker(this);
	Handler handler = new EarnGoldHandler(this);
	Runnable idleRunnable = new StartTimeSyncTask(this);
	private final IBinder binder = new EarnGoldBinder(this);
	
	public EarnGoldService() {
		super("EarnGoldService");
		AppUtils.logInfo("Wei", "EarnGoldService", true);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		context = getBaseContext();
		// Initialize database
		dataStore = WifiInfoDatabase.getInstance(context);

		// Initialize WifiManager
		wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
	}
		
	@Override
	public IBinder onBind(Intent intent) {
		// IntentService returns null from onBind by default; returning the binder is what lets
		// clients bind to this service.
		return binder;
	}
	
	/**
	 * start to run the ticker task
	 */
	public final void startTicker(){
		if(handler != null){
			// Removing first keeps at most one pending tick chain, so repeated calls restart the
			// ticker rather than duplicate it.
			handler.removeCallbacks(tickRunnable);
			handler.postDelayed(tickRunnable, 0);
		}		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		/**
		 * Reset all the state
		 */
		resetState();
	}
	
	/**
	 * Reset all the state
	 */
	public final void resetState() {
		if(handler != null){
			handler.removeCallbacks(tickRunnable);
		}
		

		connected = false;
		connState = null;
		lastSsid = null;
		reconnecting = true;
		firstRun = true;

		startDate = null;
		startMillis = -1L;
		netStartMillis = -1L;
		lastNetMillis = -1L;
		
		days = 0L;
		hours = 0L;
		minutes = 0L;
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		AppUtils.logInfo("Wei", "onHandleIntent", true);
	}
	
	
	/**
	 * Claim reward
	 */
	public final void claimReward(){
		// idle blocks overlapping claims; each early return sets it back to true, while the
		// success path leaves it false after starting the thread.
		if(idle){
			idle = false;			
		
			//disconnected
			if(!connected){
				idle = true;
				ToastUtil.show(context, "请共享WiFi,方可开始计时", true);
				return;
			}			
			
			if(startDate == null){
				idle = true;
				ToastUtil.show(context, "暂未开始计时", true);
				return;
			}			
	
			//get points
			long points =0 ;
			// Points are the total elapsed minutes: 1 day, 2 hours and 5 minutes give 5 + 120 +
			// 1440 = 1565 points, and anything under 10 is refused.
			points += minutes + hours *60L + days*24L*60L;			
			//minimum 10 points to claim
			if(points < 10L){
				idle = true;
				ToastUtil.show(context, "暂无积分可领取", true);
				return;
			}

	
			new Thread(new TimerTamperCheckRunnable(this, points)).start();
		}		
	}
	
	/**
	 * Get the current internet time
	 */
	static long fetchNetTime(){		
		URL url = null;  
        try {  
            url = new URL("http://www.baidu.com");  
        } catch (MalformedURLException e) {  
            e.printStackTrace();  
        }  
        URLConnection uc = null;  
        try {  
            uc = url.openConnection();  
            uc.connect();  
        } catch (IOException e) {  
            e.printStackTrace();  
        }  
         
        // getDate reads the response's Date header as epoch milliseconds and yields 0 when the
        // header is absent; the Date round-trip returns the same value.
        long ld = uc.getDate();  
        Date date = new Date(ld);  
        AppUtils.logInfo("Wei", "Net Time is : "+date.getTime(), true);
        return date.getTime();  
	}
	
	
	

}
