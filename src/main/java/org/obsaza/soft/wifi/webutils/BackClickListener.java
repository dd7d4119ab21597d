/*
 * Closes the owning WebViewUtil activity when its back area is clicked.
 */
package org.obsaza.soft.wifi.webutils;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final  WebViewUtil owner;
		   BackClickListener(WebViewUtil owner){
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		owner.finish();
	}
}
