/*
 * Reacts to the codes GoldBroadcastReceiver sends. 3333 shows a short success toast and calls
 * requestWifiInfo to reload the credits and user data, and 3334 shows a failure toast. Other codes
 * are ignored.
 */
package org.obsaza.soft.wifi.my;

import android.os.Handler;
import android.os.Message;

import org.obsaza.soft.wifi.util.ToastUtil;

final class WifiMyRefreshHandler extends Handler{

	private WifiMyActivity activity;

	WifiMyRefreshHandler(WifiMyActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		
		case 3333: // 刷新界面成功
		    ToastUtil.show(activity.appContext, "刷新界面成功", false);
		    
		    // 刷新积分兑换与用户信息数据
		    activity.requestWifiInfo();
		    
		    break;

		case 3334: // 刷新界面失败
		    ToastUtil.show(activity.appContext, "刷新界面失败", true);
		    break;
		default:
		    break;
		}
	}

}
