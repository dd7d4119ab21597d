package org.obsaza.soft.wifi.connect;

/**
 * States posted by WifiStateReceiver: FALSE/TRUE for Wi-Fi switched off/on, the others for the
 * state of the Wi-Fi network.
 */
public enum ConnectionState {
	FALSE, TRUE, CONNECTED, CONNECTING, DISCONNECTED, DISCONNECTING, SUSPENDED, UNKNOWN, OTHER
}
