// Stands in for the Baidu map SDK (com.baidu.mapapi.map.offline.MKOfflineMapListener): offline-map state changes.
package com.baidu.mapapi.map.offline;

public interface MKOfflineMapListener {
	void onGetOfflineMapState(int type, int state);
}
