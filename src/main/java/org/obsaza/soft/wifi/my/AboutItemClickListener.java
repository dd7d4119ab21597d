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
			AboutWiFiActivity paramAboutActivity, Context paramContext,
			LinearLayout paramRelativeLayout, long paramLong) {
		super(1000L);
		this.context = paramContext;
		this.layout = paramRelativeLayout;
		this.layout.setOnClickListener(this);
	}

	@Override
	public final void onViewClick(View paramView) {
		Intent localIntent = new Intent();
		// 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, needed when the context passed in is not an
		// Activity.
		localIntent.setFlags(268435456);
		switch (paramView.getId()) {
		case 600:
			localIntent.setClass(this.context, FunctionIntroduction.class);
			this.context.startActivity(localIntent);
			break;
		// Ids 602 and 603 open only when the connection check passes; otherwise the click does
		// nothing. Id 600 always opens.
		case 602:
			if (WifiListHeader.checkConnectionReady(this.context)) {
				localIntent.setClass(this.context, WebViewUtil.class);
				localIntent.putExtra("title", "用户服务协议");
				localIntent.putExtra("url", ApiUrls.getAgreementUrl());
				context.startActivity(localIntent);
			}
			break;
		case 603:
			if (WifiListHeader.checkConnectionReady(this.context)) {
				localIntent.setClass(this.context, WebViewUtil.class);
				localIntent.putExtra("title", "隐私保护说明书");
				localIntent.putExtra("url", ApiUrls.getPrivacyUrl());
				context.startActivity(localIntent);
			}
			break;
		default:
			break;
		}
	}
}
