/*
 * Lifecycle hooks that do nothing; subclasses override only the events they need.
 */
package org.obsaza.soft.wifi.util;

public class ActivityCallback {
	public void onDestroy() {
	}

	public void onStart() {
	}

	public void onStop() {
	}
}
