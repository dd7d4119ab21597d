/*
 * Opens the in-app web view at ApiUrls.getKnowUrl() when a section header's help tag is tapped. It
 * does nothing unless WifiListHeader.checkConnectionReady accepts the adapter's context.
 */
package org.obsaza.soft.wifi.connect;

import android.content.Intent;
import android.view.View;

import org.obsaza.soft.wifi.util.ApiUrls;
import org.obsaza.soft.wifi.webutils.WebViewUtil;

final class HelpClickListener implements View.OnClickListener {
	
	private WifiListAdapter adapter;
	
	HelpClickListener(WifiListAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if(WifiListHeader.checkConnectionReady(adapter.context)){
			Intent intent = new Intent();
			intent.setClass(adapter.context,WebViewUtil.class);
			intent.putExtra("url", ApiUrls.getKnowUrl());
		    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    adapter.context.startActivity(intent); 
		}
	}

}
