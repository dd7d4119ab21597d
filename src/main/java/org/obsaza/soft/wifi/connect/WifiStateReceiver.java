package org.obsaza.soft.wifi.connect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.tencent.connect.dataprovider.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns WiFi broadcasts into ConnectionState messages with what 0 for the handler, sending a state
 * only when it changes.
 */
public final class WifiStateReceiver extends BroadcastReceiver {
	private Context context;
	private Handler handler;
	/**
	 * History of dispatched states; only the last entry is read, and the list grows by one on
	 * every change.
	 */
	private List<ConnectionState> states = new ArrayList<ConnectionState>();

	public WifiStateReceiver(Context paramContext, Handler paramHandler) {
		this.context = paramContext;
		this.handler = paramHandler;
	}

	@Override
	public final void onReceive(Context paramContext, Intent paramIntent) {
		if ("android.net.wifi.WIFI_STATE_CHANGED".equals(paramIntent.getAction())) {
			// Only disabled and enabled are forwarded; disabling, enabling, unknown and a missing
			// extra leave the state null and send nothing.
			int i = paramIntent.getIntExtra("wifi_state", 0);
			ConnectionState localConnectionState1 = null;
			// 1 = WiFi disabled, 3 = WiFi enabled
			switch (i) {
			case 1:
				localConnectionState1 = ConnectionState.FALSE;
				break;
			case 3:
				localConnectionState1 = ConnectionState.TRUE;
				break;
			default:
				break;
			}
			if (localConnectionState1 != null)
				dispatchState(localConnectionState1);
		}
		if ("android.net.conn.CONNECTIVITY_CHANGE".equals(paramIntent.getAction())) {
			// Type 1 is TYPE_WIFI; the current WiFi state is read from ConnectivityManager, not
			// from the intent extras.
			NetworkInfo.State localState1 = ((ConnectivityManager) this.context
					.getSystemService("connectivity"))
					.getNetworkInfo(1).getState();
			ConnectionState localConnectionState3;
			if ((localState1 != null) && (NetworkInfo.State.CONNECTED == localState1)) {
				AppUtils.logDebug("WifiState", "CONNECTED -- 1");
				localConnectionState3 = ConnectionState.CONNECTED;
			} else if ((localState1 != null) && (NetworkInfo.State.CONNECTING == localState1)) {
				AppUtils.logDebug("WifiState", "CONNECTING -- 1");
				localConnectionState3 = ConnectionState.CONNECTING;
			} else if ((localState1 != null) && (NetworkInfo.State.DISCONNECTED == localState1)) {
				AppUtils.logDebug("WifiState", "DISCONNECTED -- 1");
				localConnectionState3 = ConnectionState.DISCONNECTED;
			} else if ((localState1 != null) && (NetworkInfo.State.DISCONNECTING == localState1)) {
				AppUtils.logDebug("WifiState", "DISCONNECTING -- 1");
				localConnectionState3 = ConnectionState.DISCONNECTING;
			} else if ((localState1 != null) && (NetworkInfo.State.SUSPENDED == localState1)) {
				AppUtils.logDebug("WifiState", "SUSPENDED -- 1");
				localConnectionState3 = ConnectionState.SUSPENDED;
			} else if ((localState1 != null) && (NetworkInfo.State.UNKNOWN == localState1)) {
				AppUtils.logDebug("WifiState", "UNKNOWN -- 1");
				localConnectionState3 = ConnectionState.UNKNOWN;
			} else {
				// Reached only when getState() returns null, since all six NetworkInfo.State
				// values are handled above.
				AppUtils.logDebug("WifiState", "OTHER -- 1");
				localConnectionState3 = ConnectionState.OTHER;
			}
			if (localConnectionState3 != null)
				dispatchState(localConnectionState3);
		}
		// Same mapping as the connectivity block; the "-- 2" log suffix tells which broadcast
		// produced the state.
		if ("android.net.wifi.STATE_CHANGE".equals(paramIntent.getAction())) {
			NetworkInfo.State localState2 = ((ConnectivityManager) this.context
					.getSystemService("connectivity"))
					.getNetworkInfo(1).getState();
			ConnectionState localConnectionState2;
			if ((localState2 != null) && (NetworkInfo.State.CONNECTED == localState2)) {
				AppUtils.logDebug("WifiState", "CONNECTED -- 2");
				localConnectionState2 = ConnectionState.CONNECTED;
			} else if ((localState2 != null) && (NetworkInfo.State.CONNECTING == localState2)) {
				AppUtils.logDebug("WifiState", "CONNECTING -- 2");
				localConnectionState2 = ConnectionState.CONNECTING;
			} else if ((localState2 != null) && (NetworkInfo.State.DISCONNECTED == localState2)) {
				AppUtils.logDebug("WifiState", "DISCONNECTED -- 2");
				localConnectionState2 = ConnectionState.DISCONNECTED;
			} else if ((localState2 != null) && (NetworkInfo.State.DISCONNECTING == localState2)) {
				AppUtils.logDebug("WifiState", "DISCONNECTING -- 2");
				localConnectionState2 = ConnectionState.DISCONNECTING;
			} else if ((localState2 != null) && (NetworkInfo.State.SUSPENDED == localState2)) {
				AppUtils.logDebug("WifiState", "SUSPENDED -- 2");
				localConnectionState2 = ConnectionState.SUSPENDED;
			} else if ((localState2 != null) && (NetworkInfo.State.UNKNOWN == localState2)) {
				AppUtils.logDebug("WifiState", "UNKNOWN -- 2");
				localConnectionState2 = ConnectionState.UNKNOWN;
			} else {
				AppUtils.logDebug("WifiState", "OTHER -- 2");
				localConnectionState2 = ConnectionState.OTHER;
			}
			if (localConnectionState2 != null)
				dispatchState(localConnectionState2);
		}
	}

	// Forwards a state to the handler only when it differs from the last one sent.
	private void dispatchState(ConnectionState paramConnectionState) {
		if (this.states == null)
			this.states = new ArrayList<ConnectionState>();
		// The first state after construction is always sent.
		if (this.states.size() == 0) {
			this.states.add(paramConnectionState);
			Message localMessage = new Message();
			localMessage.what = 0;
			localMessage.obj = paramConnectionState;
			this.handler.sendMessage(localMessage);
			return;
		}
		// Enum constants compare by identity, so a state equal to the last one sent, such as
		// CONNECTED from both network broadcasts, is dropped.
		if (this.states.get(-1 + this.states.size()) != paramConnectionState) {
			this.states.add(paramConnectionState);
			Message localMessage = new Message();
			localMessage.what = 0;
			localMessage.obj = paramConnectionState;
			this.handler.sendMessage(localMessage);
		}
	}
}
