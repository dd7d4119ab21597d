/*
 * Click listener for the rows of the about page. It attaches itself to the given layout and, on a
 * debounced click, starts an activity chosen by the clicked view's id. Id 600 opens
 * FunctionIntroduction, and 602 and 603 open WebViewUtil with a title and a page address from
 * ApiUrls. Every intent carries FLAG_ACTIVITY_NEW_TASK and is started from the stored context.
 */
package org.obsaza.soft.wifi.my;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import org.obsaza.soft.wifi.connect.WifiListHeader;
import org.obsaza.soft.wifi.util.ApiUrls;
import org.obsaza.soft.wifi.util.DebouncedClickListener;
import org.obsaza.soft.wifi.webutils.WebViewUtil;

final class AboutItemClickListener extends DebouncedClickListener {
	private Context context;
	private LinearLayout layout;

	/**
	 * Registers itself on the layout, so constructing it is enough to wire the click.
	 */
	public AboutItemClickListener(
			AboutWiFiActivity activity, Context context,
			LinearLayout layout, long interval) {
		// The superclass receives a fixed 1000 ms window, and the interval argument is not passed
		// on.
		super(1000L);
		this.context = context;
		this.layout = layout;
		this.layout.setOnClickListener(this);
	}

	@Override
	public final void onViewClick(View view) {
		Intent intent = new Intent();
		// NEW_TASK is needed when the context passed in is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		switch (view.getId()) {
		case 600:
			intent.setClass(this.context, FunctionIntroduction.class);
			this.context.startActivity(intent);
			break;
		// Ids 602 and 603 open only when the connection check passes; otherwise the click does
		// nothing. Id 600 always opens.
		case 602:
			if (WifiListHeader.checkConnectionReady(this.context)) {
				intent.setClass(this.context, WebViewUtil.class);
				intent.putExtra("title", "用户服务协议");
				intent.putExtra("url", ApiUrls.getAgreementUrl());
				context.startActivity(intent);
			}
			break;
		case 603:
			if (WifiListHeader.checkConnectionReady(this.context)) {
				intent.setClass(this.context, WebViewUtil.class);
				intent.putExtra("title", "隐私保护说明书");
				intent.putExtra("url", ApiUrls.getPrivacyUrl());
				context.startActivity(intent);
			}
			break;
		// Any other id starts nothing; the intent built above is simply dropped.
		default:
			break;
		}
	}
}
