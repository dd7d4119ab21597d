/*
 * Ten-second connection timeout with the same not-connected test as the countdown timer; on
 * failure it only resets the header via the owning WifiListAdapter's callback, toasts a timeout
 * and marks the adapter DISCONNECTED, leaving the password popup alone.
 */
package org.obsaza.soft.wifi.connect;

import android.content.Context;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.CountDownTimer;

import org.obsaza.soft.wifi.util.ToastUtil;

final class ConnectTimeoutTimer extends CountDownTimer{
	
	private WifiListAdapter owner;
	
	public ConnectTimeoutTimer(WifiListAdapter owner, long millisInFuture, long countDownInterval){
		super(10000, 1000);
		this.owner = owner;
	}

	@Override
	public void onFinish() {
		WifiManager wifiManager = (WifiManager)owner.context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();	
		if(wifiInfo == null || wifiInfo.getSSID()== null 
				|| wifiInfo.getSSID().equals("") || wifiInfo.getSSID().equals("0x") || wifiInfo.getSSID().equals("<unknown ssid>")
				|| wifiInfo.getSupplicantState() != SupplicantState.COMPLETED){
			owner.callback.showStatus("未连接", "请连接免费WiFi");
			owner.callback.getRefreshText().setText( "刷新一下");
			owner.callback.hideLoading();
			ToastUtil.show(owner.context, "连接超时", true);
			//mark the connection as lost
			owner.status="DISCONNECTED";
		}
	}

	/**
	 * Ticks do nothing; only the final check at the end of the countdown matters.
	 */
	@Override
	public void onTick(long millisUntilFinished) {

	}

}
