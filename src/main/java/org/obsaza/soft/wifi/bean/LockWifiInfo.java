/*
 * Holds a locked Wi-Fi entry whose text form is ssid, level and type, separated by tabs.
 */
package org.obsaza.soft.wifi.bean;

import java.io.Serializable;

public class LockWifiInfo extends IFreeWifi implements Serializable {

	@Override
	public String toString() {
		return getSsid() + "\t" + getLevel() + "\t" + getPsk_type() +"\t";
	}

}
