/*
 * Hides the authentication banner when it is tapped; clicks on any other view are ignored.
 */
package org.obsaza.soft.wifi.webutils;

import android.view.View;

import org.YiDont.soft.wifi.R;

class AuthLayoutClickListener implements View.OnClickListener {
	final  WebViewUtil owner;
	       AuthLayoutClickListener(WebViewUtil owner){
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wifi_warning_need_authentication:
			v.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
