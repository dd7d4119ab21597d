// Stands in for the Baidu map SDK (com.baidu.mapapi.map.offline.MKOLSearchRecord): a city with offline map data.
package com.baidu.mapapi.map.offline;

public class MKOLSearchRecord {
	public int cityID;
}
