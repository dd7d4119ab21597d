/*
 * Activity base that keeps a list of ActivityCallback listeners and forwards onStart, onStop and
 * onDestroy to each of them, after the framework's own handling. Helpers such as
 * ProgressTaskRunner register here to follow the screen's lifecycle.
 */
package org.obsaza.soft.wifi.base;

import android.app.Activity;
import android.os.Bundle;

import org.obsaza.soft.wifi.util.ActivityCallback;

import java.util.ArrayList;

public class BaseActivity extends Activity {

	private final ArrayList<ActivityCallback> listeners = new ArrayList<ActivityCallback>();

	/**
	 * A listener that is already in the list is ignored, so each one is notified once per event.
	 */
	public final void addListener(ActivityCallback listener) {
		if (!this.listeners.contains(listener)) {
			this.listeners.add(listener);
		}
	}

	public final void removeListener(ActivityCallback listener) {
		this.listeners.remove(listener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (ActivityCallback listener : this.listeners) {
			listener.onDestroy();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		for (ActivityCallback listener : this.listeners)
			listener.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		for (ActivityCallback listener : this.listeners)
			listener.onStop();
	}
}
