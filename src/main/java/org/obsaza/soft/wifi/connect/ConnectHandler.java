/*
 * Turns connection request messages into Wi-Fi actions on the shared WifiListAdapter. Each message
 * marks the adapter as CONNECTING. Codes 1 to 4 then disconnect the current network and build and
 * enable a new configuration through the adapter's WifiHelper. Codes 1, 3 and 4 can also restart
 * the adapter's countdown through connect() and save the network's SSID, BSSID and password in the
 * adapter's store. Codes 1 and 3 fall through into the code 2 path, which also restarts the retry
 * timer. Code 4 skips the retry timer and always builds its configuration with tag 4.
 */
package org.obsaza.soft.wifi.connect;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.os.Handler;
import android.os.Message;

import org.obsaza.soft.wifi.bean.WifiInfoDB;
import org.obsaza.soft.wifi.bean.WifiInfoSerializable;

/**
 * The implicit no-argument Handler constructor binds to the Looper of the thread that creates it,
 * which is the thread constructing the adapter.
 */
final class ConnectHandler extends Handler {

	private WifiListAdapter adapter;

	ConnectHandler(WifiListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		// This is set before the switch, so even a code that reaches default leaves the status at
		// CONNECTING until onConnected or onDisconnected replaces it.
		adapter.status = "CONNECTING";
		
		WifiConfiguration newConfig = null;
		
		switch (msg.what) {		
		// saves the password, then falls through to create the configuration
		case 1:
		case 3:
			// When msg.obj is not a WifiInfoSerializable, the connect and save steps are skipped,
			// but execution still falls into case 2.
			if (msg.obj instanceof WifiInfoSerializable) {
				 WifiInfoSerializable wifiInfo = (WifiInfoSerializable) msg.obj;
				// The request's tag goes into connect() as its position argument, where it becomes
				// connectPosition and restarts the countdown.
				adapter.connect(wifiInfo, wifiInfo.getTag());
				
				WifiInfoDB info = new WifiInfoDB();
				info.setSSID(wifiInfo.getSSID());
				info.setBSSID(wifiInfo.getBSSID());
				info.setPWD(wifiInfo.getPwd());
				adapter.wifiInfoStore.saveWifiInfo(info);
			}
		case 2: {
			// The current network is disabled by its network id before the new configuration is
			// enabled.
			WifiInfo connectInfo = adapter.wifiHelper.getConnectionInfo();
			if (connectInfo != null) {
				int netId = connectInfo.getNetworkId();
				adapter.wifiHelper.disableNetwork(netId);
			}

			WifiInfoSerializable wifiInfo = (WifiInfoSerializable) msg.obj;
			
			newConfig = adapter.wifiHelper.createConfiguration(wifiInfo.getSSID(), wifiInfo.getPwd(), wifiInfo.getTag());

			adapter.wifiHelper.enableConfiguration(newConfig);
			// Only codes 1, 2 and 3 reach this call, so code 4 never restarts the retry timer.
			adapter.startRetry();
		}
			break;

		//直接创建配置
		case 4: {
			WifiInfo connectInfo = adapter.wifiHelper.getConnectionInfo();
			if (connectInfo != null) {
				int netId = connectInfo.getNetworkId();
				adapter.wifiHelper.disableNetwork(netId);
			}
							
			if (msg.obj instanceof WifiInfoSerializable) {
				WifiInfoSerializable wifiInfo = (WifiInfoSerializable) msg.obj;
				adapter.connect(wifiInfo, wifiInfo.getTag());
				// A password that is null or contains "id:" is not written to the store, although
				// connect() has already run for it.
				if(wifiInfo.getPwd()!=null && !wifiInfo.getPwd().contains("id:")){
					WifiInfoDB info = new WifiInfoDB();
					info.setSSID(wifiInfo.getSSID());
					info.setBSSID(wifiInfo.getBSSID());
					info.setPWD(wifiInfo.getPwd());
					adapter.wifiInfoStore.saveWifiInfo(info);
				}
			}
			WifiInfoSerializable wifiInfo = (WifiInfoSerializable) msg.obj;

			newConfig = adapter.wifiHelper.createConfiguration(wifiInfo.getSSID(), wifiInfo.getPwd(), 4);

			adapter.wifiHelper.enableConfiguration(newConfig);
		}
			break;
			
		default:
			break;
		}
	}
}
