/*
 * Listener for the settings rows of the "my" page. It attaches itself to the given layout and, on
 * a debounced click, maps the view id to an action. Most ids open a page only after
 * WifiListHeader.checkConnectionReady passes: four open WebViewUtil with a title and an ApiUrls
 * page, and 610 opens SuggestionFeedback. Id 611 runs an update check and 612 opens
 * AboutWiFiActivity without that check.
 */
package org.obsaza.soft.wifi.my;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import org.obsaza.soft.wifi.connect.WifiListHeader;
import org.obsaza.soft.wifi.util.ApiUrls;
import org.obsaza.soft.wifi.util.DebouncedClickListener;
import org.obsaza.soft.wifi.util.UpdateChecker;
import org.obsaza.soft.wifi.webutils.WebViewUtil;

/****
 * @description: 我的页面点击监听
 */
public final class SetHubItemClickListener
		extends DebouncedClickListener
{
	/**
	 * The layout passed in is the one this listener registers itself on.
	 */
	private LinearLayout layout;
	private Context		 context;
	static
	{
		int[] itemIds = { 600,// 取消WiFi分享布局
				610,// 用户反馈布局
				611,// 软件版本升级布局
				612,// 关于页面布局
				620,// 用户协议布局
				621,// 隐私保护说明布局
				622// 新手帮助布局
		};
	}
	
	/**
	 * The debounce interval handed to the superclass is always 1000 ms.
	 */
	public SetHubItemClickListener(Context context, LinearLayout layout,
			long delayMillis)
	{
		super(1000);
		this.context = context;
		this.layout = layout;
		// Registering here means that constructing the listener is enough to wire the row. The
		// layout must not be null, and any listener set on it earlier is replaced.
		this.layout.setOnClickListener(this);
	}
	
	@Override
	public final void onViewClick(View v)
	{
		// A new intent is built for each click, so extras set in one case never carry into
		// another. Ids with no case fall out of the switch and start nothing.
		Intent intent = new Intent();
		// NEW_TASK lets startActivity work when context is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		// Ids follow the 10 * group + 600 + index scheme used when item rows are built. For
		// example, group 2 item 1 is 621.
		switch (v.getId()){
			case 600:// 取消WiFi分享
				// The page opens only when checkConnectionReady returns true. Otherwise the click
				// does nothing here.
				if (WifiListHeader.checkConnectionReady(context))
				{
					
					intent.setClass(context, WebViewUtil.class);
					intent.putExtra("title", "取消WiFi分享");
					intent.putExtra("url", ApiUrls.getCancelShareUrl());
					context.startActivity(intent);
				}
				break;
			
			case 610:// 问题反馈
				if (WifiListHeader.checkConnectionReady(context))
				{
					intent.setClass(context, SuggestionFeedback.class);
					context.startActivity(intent);
				}
				break;
			
			// The update check and the about page run without the connection check.
			case 611:// 软件版本升级
			// 检查是否有新版本
				new UpdateChecker(context).checkUpdate();
				break;
			case 612:// 关于页面
				intent.setClass(context, AboutWiFiActivity.class);
				context.startActivity(intent);
				break;
			case 620:// 用户协议
				if (WifiListHeader.checkConnectionReady(context))
				{
					intent.setClass(context, WebViewUtil.class);
					intent.putExtra("title", "用户服务协议"); // title
					intent.putExtra("url", ApiUrls.getAgreementUrl()); // api
					context.startActivity(intent);
				}
				
				break;
			case 621:// 隐私保护说明
				if (WifiListHeader.checkConnectionReady(context))
				{
					intent.setClass(context, WebViewUtil.class);
					intent.putExtra("title", "隐私保护说明书");
					// getSecretUrl and getPrivacyUrl both give BASE + "privacy.html", the same
					// page that the about page's 603 row opens.
					intent.putExtra("url", ApiUrls.getSecretUrl());
					context.startActivity(intent);
				}
				
				break;
			case 622:// 新手帮助
				// 新手帮助布局
				if (WifiListHeader.checkConnectionReady(context))
				{
					intent.setClass(context, WebViewUtil.class);
					intent.putExtra("title", "新手帮助");// title
					intent.putExtra("url", ApiUrls.getRuleUrl());// api
					context.startActivity(intent);
				}
				break;
		}
	}
	
}
