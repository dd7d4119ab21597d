/*
 * Closed set of categories that a PowerUsageItem is tagged with.
 */
package org.obsaza.soft.wifi.mobiledata;

/**
 * What a battery-use item stands for.
 */
public enum PowerUsageType {
	IDLE, CELL, PHONE, WIFI, BLUETOOTH, SCREEN, APP, KERNEL, MEDIASERVER
}
