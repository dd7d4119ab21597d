/*
 * Wraps a WifiMyActivity and returns the user info map that activity builds, anew on each
 * getParams call.
 */
package org.obsaza.soft.wifi.my;

import java.util.HashMap;

public class ActivityDataHolder {
	final WifiMyActivity activity;

	ActivityDataHolder(WifiMyActivity a) {
		this.activity = a;
	}

	public HashMap<String, Object> getParams() {
		return this.activity.buildUserInfoMap();
	}

}
