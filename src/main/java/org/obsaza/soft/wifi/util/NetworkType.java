/*
 * The three connection states the app tells apart.
 */
package org.obsaza.soft.wifi.util;

public enum NetworkType {
	DISNET, WIFI, MOBILIE
}
