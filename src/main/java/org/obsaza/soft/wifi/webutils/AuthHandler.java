/*
 * Receives messages on the looper of the thread that created it; a message whose what is -1 makes
 * WebViewUtil's authentication banner visible, and other codes are ignored.
 */
package org.obsaza.soft.wifi.webutils;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class AuthHandler extends Handler {
	final  WebViewUtil  owner;
	        AuthHandler(WebViewUtil owner){
    this.owner = owner;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// -1：显示需要认证的提示
		case -1:
			owner.needAuthenticationLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
}
