// Stands in for the Baidu map SDK (com.baidu.mapapi.map.offline.MKOfflineMap): there is no offline map data here,
// so searches find nothing and nothing is downloaded.
package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

public class MKOfflineMap {
	public boolean init(MKOfflineMapListener listener) {
		return true;
	}

	public ArrayList<MKOLSearchRecord> searchCity(String city) {
		return null;
	}

	public boolean start(int cityID) {
		return false;
	}
}
