/*
 * Main-thread handler that ignores the message's content. Every message runs the same three steps
 * in order: refresh the sign-in row, empty the fragment's cached user map, then update the menu's
 * sign-in text.
 */
package org.obsaza.soft.wifi.my;

import android.os.Handler;
import android.os.Message;

/** After new user data: the sign-in row and the menu's sign-in text show today's state. */
final class SignStatusHandler extends Handler {
	private WifiMyFragment fragment;

	SignStatusHandler(WifiMyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		WifiMyFragment.refreshSignItem(fragment, null, null);
		// the cached map is rebuilt from the new userInfo
		fragment.userInfoMap.clear();
		WifiMyFragment.updateMenuSignText(fragment);
	}
}
