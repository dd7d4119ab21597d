/*
 * Turns system WiFi broadcasts into ConnectionState values and sends each change to the Handler
 * given at construction. Adapter enable and disable events map to TRUE or FALSE. Connectivity and
 * network-state events both read the current WiFi NetworkInfo state and map it to the matching
 * value. The history in states filters out repeats, so the handler sees only transitions.
 */
package org.obsaza.soft.wifi.connect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import com.tencent.connect.dataprovider.AppUtils;

import java.util.ArrayList;
import java.util.List;

public final class WifiStateReceiver extends BroadcastReceiver {
	/**
	 * This stored context, not the one passed to onReceive, is used for the ConnectivityManager
	 * lookups.
	 */
	private Context context;
	private Handler handler;
	/**
	 * Holds every state sent, in order, and only the last entry is compared; entries are added
	 * once per change and never removed here.
	 */
	private List<ConnectionState> states = new ArrayList<ConnectionState>();

	public WifiStateReceiver(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
			// Only DISABLED and ENABLED produce a state; any other value, including the default
			// used when the extra is absent, sends nothing.
			int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
			ConnectionState state = null;
			switch (wifiState) {
			case WifiManager.WIFI_STATE_DISABLED:
				state = ConnectionState.FALSE;
				break;
			case WifiManager.WIFI_STATE_ENABLED:
				state = ConnectionState.TRUE;
				break;
			default:
				break;
			}
			if (state != null)
				dispatchState(state);
		}
		// Each intent carries one action, so only one of the three branches runs per broadcast.
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			// The state is read from ConnectivityManager when the broadcast arrives, not from the
			// intent. If this branch and the network-state branch read the same state for one
			// change, dispatchState drops the second one.
			NetworkInfo.State networkState = ((ConnectivityManager) this.context
					.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
			ConnectionState state;
			if ((networkState != null) && (NetworkInfo.State.CONNECTED == networkState)) {
				AppUtils.logDebug("WifiState", "CONNECTED -- 1");
				state = ConnectionState.CONNECTED;
			} else if ((networkState != null) && (NetworkInfo.State.CONNECTING == networkState)) {
				AppUtils.logDebug("WifiState", "CONNECTING -- 1");
				state = ConnectionState.CONNECTING;
			} else if ((networkState != null) && (NetworkInfo.State.DISCONNECTED == networkState)) {
				AppUtils.logDebug("WifiState", "DISCONNECTED -- 1");
				state = ConnectionState.DISCONNECTED;
			} else if ((networkState != null) && (NetworkInfo.State.DISCONNECTING == networkState)) {
				AppUtils.logDebug("WifiState", "DISCONNECTING -- 1");
				state = ConnectionState.DISCONNECTING;
			} else if ((networkState != null) && (NetworkInfo.State.SUSPENDED == networkState)) {
				AppUtils.logDebug("WifiState", "SUSPENDED -- 1");
				state = ConnectionState.SUSPENDED;
			} else if ((networkState != null) && (NetworkInfo.State.UNKNOWN == networkState)) {
				AppUtils.logDebug("WifiState", "UNKNOWN -- 1");
				state = ConnectionState.UNKNOWN;
			} else {
				// Reached only when networkState is null, since every other NetworkInfo.State
				// value is matched above.
				AppUtils.logDebug("WifiState", "OTHER -- 1");
				state = ConnectionState.OTHER;
			}
			if (state != null)
				dispatchState(state);
		}
		// Same mapping as the connectivity branch; the log text ends in 2 instead of 1 to show
		// which broadcast produced it.
		if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
			NetworkInfo.State networkState = ((ConnectivityManager) this.context
					.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
			ConnectionState state;
			if ((networkState != null) && (NetworkInfo.State.CONNECTED == networkState)) {
				AppUtils.logDebug("WifiState", "CONNECTED -- 2");
				state = ConnectionState.CONNECTED;
			} else if ((networkState != null) && (NetworkInfo.State.CONNECTING == networkState)) {
				AppUtils.logDebug("WifiState", "CONNECTING -- 2");
				state = ConnectionState.CONNECTING;
			} else if ((networkState != null) && (NetworkInfo.State.DISCONNECTED == networkState)) {
				AppUtils.logDebug("WifiState", "DISCONNECTED -- 2");
				state = ConnectionState.DISCONNECTED;
			} else if ((networkState != null) && (NetworkInfo.State.DISCONNECTING == networkState)) {
				AppUtils.logDebug("WifiState", "DISCONNECTING -- 2");
				state = ConnectionState.DISCONNECTING;
			} else if ((networkState != null) && (NetworkInfo.State.SUSPENDED == networkState)) {
				AppUtils.logDebug("WifiState", "SUSPENDED -- 2");
				state = ConnectionState.SUSPENDED;
			} else if ((networkState != null) && (NetworkInfo.State.UNKNOWN == networkState)) {
				AppUtils.logDebug("WifiState", "UNKNOWN -- 2");
				state = ConnectionState.UNKNOWN;
			} else {
				AppUtils.logDebug("WifiState", "OTHER -- 2");
				state = ConnectionState.OTHER;
			}
			if (state != null)
				dispatchState(state);
		}
	}

	// Forwards a state to the handler only when it differs from the last one sent.
	private void dispatchState(ConnectionState state) {
		if (this.states == null)
			this.states = new ArrayList<ConnectionState>();
		if (this.states.size() == 0) {
			this.states.add(state);
			// what is always 0, so the handler tells states apart only by obj.
			Message msg = new Message();
			msg.what = 0;
			msg.obj = state;
			this.handler.sendMessage(msg);
			return;
		}
		// Example: CONNECTING, CONNECTING, CONNECTED sends two messages, because the second
		// CONNECTING equals the last entry and is skipped.
		if (this.states.get(-1 + this.states.size()) != state) {
			this.states.add(state);
			Message msg = new Message();
			msg.what = 0;
			msg.obj = state;
			this.handler.sendMessage(msg);
		}
	}
}
