/*
 * Dispatches by payload type, since both kinds of message share what 10000. Any other message is
 * ignored.
 */
package org.obsaza.soft.wifi;

import android.os.Handler;
import android.os.Message;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

import org.obsaza.soft.wifi.bean.WifiInfoNet;

/** what 10000: a point is drawn as a marker on the map tab; a list of shared Wi-Fi (NearbyWifiTask) is kept and shown. */
final class MarkerHandler extends Handler {
	private WifiFujinFragment fragment;

	MarkerHandler(WifiFujinFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 10000 && msg.obj instanceof LatLng)
			this.fragment.addMarker((LatLng) msg.obj);
		else if (msg.what == 10000 && msg.obj instanceof List) {
			// The list is saved on the fragment before the markers are shown.
			this.fragment.saveShareWifis((List<WifiInfoNet>) msg.obj);
			this.fragment.showNearbyMarkers();
		}
	}
}
