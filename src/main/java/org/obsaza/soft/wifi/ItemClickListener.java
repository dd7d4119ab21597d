/*
 * Routes About-screen rows by view id to the matching activity. The two web pages also need a
 * ready connection.
 */
package org.obsaza.soft.wifi;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.obsaza.soft.wifi.connect.WifiListHeader;
import org.obsaza.soft.wifi.util.ApiUrls;
import org.obsaza.soft.wifi.util.WebViewUtil;

/** Rows of the About screen: 600 the function introduction, 602 the user agreement, 603 the privacy statement. */
final class ItemClickListener implements View.OnClickListener {
	private AboutWiFiActivity activity;
	private Context context;

	ItemClickListener(AboutWiFiActivity activity, Context context, View row) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		if (v.getId() == 600) {
			intent.setClass(this.activity, FunctionIntroduction.class);
		} else if ((v.getId() == 602 || v.getId() == 603) && WifiListHeader.checkConnectionReady(this.context)) {
			// 602 and 603 share WebViewUtil and differ only in the title and url extras. Without a
			// ready connection, as with any other id, the click does nothing.
			intent.setClass(this.activity, WebViewUtil.class);
			intent.putExtra("title", v.getId() == 602 ? "用户服务协议" : "隐私保护说明书");
			intent.putExtra("url", v.getId() == 602 ? ApiUrls.getAgreementUrl() : ApiUrls.getPrivacyUrl());
		} else {
			return;
		}
		// Reached only when one of the branches above has set a target class.
		this.activity.startActivity(intent);
	}
}
