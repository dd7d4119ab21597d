// Stands in for the Baidu location SDK (com.baidu.location.LocationClientOption): only the scan span has an effect.
package com.baidu.location;

public class LocationClientOption {
	int scanSpan;

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	/** Milliseconds between fixes; below 1000 the client reports once. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
