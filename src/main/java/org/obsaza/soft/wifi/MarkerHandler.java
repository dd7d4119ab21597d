package org.obsaza.soft.wifi;

import android.os.Handler;
import android.os.Message;

import com.baidu.mapapi.model.LatLng;

/** Draws each point posted with what 10000 as a marker on the map tab. */
final class MarkerHandler extends Handler {
	private WifiFujinFragment fragment;

	MarkerHandler(WifiFujinFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 10000 && msg.obj != null)
			this.fragment.addMarker((LatLng) msg.obj);
	}
}
