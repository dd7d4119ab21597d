/*
 * Logs each offline-map event's type and state under the WifiFujinFragment tag. The constructor
 * keeps neither argument, so it changes nothing on the map.
 */
package org.obsaza.soft.wifi;

import android.util.Log;

import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;

/** Progress of the city's offline-map download started by the map tab; it is only logged. */
final class OfflineMapInitListener implements MKOfflineMapListener {
	OfflineMapInitListener(WifiFujinFragment fragment, MKOfflineMap offlineMap) {
	}

	@Override
	public final void onGetOfflineMapState(int type, int state) {
		Log.i("WifiFujinFragment", "offline map state " + type + "/" + state);
	}
}
