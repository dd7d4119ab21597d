/*
 * Turns broadcasts into messages for the handler given to it. The "org.yidont.gold_action" action
 * becomes what 3333 and any other action becomes 3334. These are the same codes
 * WifiMyRefreshHandler treats as refresh success and failure.
 */
package org.obsaza.soft.wifi.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.tencent.connect.dataprovider.AppUtils;

/**
 * wifi_me的广播
 */
public final class GoldBroadcastReceiver extends BroadcastReceiver {
	private Handler handler;
	
    /**
     * wifi_me的广播
     * @param handler
     */
    public GoldBroadcastReceiver( Handler handler) {
    	this.handler = handler;
    }

    public GoldBroadcastReceiver() {

    }

    @Override
    public final void onReceive(Context context, Intent intent) {
	AppUtils.logInfo("Sam",
		"wifi_me的广播    " + intent.getAction(), true);
	Message message = new Message();
	if(intent.getAction().equals("org.yidont.gold_action")){ //金币更新
	    message.what = 3333;
	}else{
	    message.what = 3334;
	}
	handler.sendMessage(message);
    }

}
