/*
 * Handles taps on the eight rows of the pop-up menu built by WifiMenu. It first closes the pop-up,
 * then acts on the tapped row's id. It reads the menu's shared fields (context, menuView,
 * userInfo, handler) and passes the asynchronous sign-in and share requests to
 * WifiMyItemClickListener, whose results come back through the menu's handler. Rows that need the
 * network are gated by WifiListHeader.checkConnectionReady.
 */
package org.obsaza.soft.wifi;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.connect.WifiListHeader;
import org.obsaza.soft.wifi.my.SetHubActivity;
import org.obsaza.soft.wifi.my.SuggestionFeedback;
import org.obsaza.soft.wifi.my.WifiMyItemClickListener;
import org.obsaza.soft.wifi.plugs.ListViewActivity;
import org.obsaza.soft.wifi.util.SystemInfoHelper;
import org.obsaza.soft.wifi.util.ToastUtil;
import org.obsaza.soft.wifi.util.UpdateChecker;

final class MenuClickListener implements View.OnClickListener {
	
	private WifiMenu menu;
	
	MenuClickListener(WifiMenu menu) {
		this.menu = menu;
	}

	public void onClick(View v) {
		// Dismissing first means every row, even one that does nothing, closes the menu before
		// acting.
		if (menu.popupWindow != null && menu.popupWindow.isShowing()) {
			menu.popupWindow.dismiss();
		}
		// One Intent is created up front, and only the rows that open an activity give it a target
		// class.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.menu_item_1:
			if (WifiListHeader.checkConnectionReady(menu.context)) {
				TextView textView = (TextView) menu.menuView
						.findViewById(R.id.menu_item_text_1);
				// When userInfo is loaded it refreshes the label; otherwise the text already on
				// screen decides, so a label set earlier by MenuHandler still blocks a second
				// sign-in.
				if (menu.userInfo != null) {
					if (menu.userInfo.getIsregister()) {
						textView.setText("今日已签");
					} else {
						textView.setText("今日未签");
					}
				}
				if (textView.getText().equals("今日已签")) {
					ToastUtil.show(menu.context, "今日您已签到", true);
				} else {
					// The static signInProgress flag stops repeated taps from sending more sign-in
					// requests; MenuHandler clears it when message 610 arrives.
					if (!WifiMyItemClickListener.signInProgress) {
						WifiMyItemClickListener.signInProgress = true;
						WifiMyItemClickListener.requestSignIn(menu.context, null,
								menu.handler);
					}
				}
			}
			break;
		case R.id.menu_item_2:
			// Sharing does nothing when user info has not loaded yet or carries no URL.
			if (menu.userInfo != null) {
				String wifiurl = menu.userInfo.getWifiurl();
				if (wifiurl != null) {
					WifiMyItemClickListener.shareWifi(menu.context, null, wifiurl,
							menu.handler);
				}
			}
			break;
		case R.id.menu_item_3: // 安装插件
			if (WifiListHeader.checkConnectionReady(menu.context)) {
				intent.setClass(menu.context, ListViewActivity.class);
				menu.context.startActivity(intent);
			}
			break;
		case R.id.menu_item_4: // 启动手机助手
			// Clearing the helper's cached instance makes the installed-package list be read fresh
			// on each tap.
			SystemInfoHelper.clearInstance();
			List<PackageInfo> packageInfos = SystemInfoHelper
					.getUserPackages(menu.context,
							PackageManager.GET_ACTIVITIES);
			boolean isHas = false;
			for (PackageInfo pi : packageInfos) {
				if (pi.packageName.equals("org.YiDont")) {
					isHas = true;
					break;
				}
			}
			// The launch is attempted only when the scan above found the package among
			// user-installed ones; otherwise a toast asks for it to be installed.
			if (isHas) {
				SystemInfoHelper.launchPackage(menu.context, "org.YiDont");
				ToastUtil.show(menu.context, "正在打开中...", true);
			} else {
				ToastUtil.show(menu.context, "请安装Acme手机助手!", true);
			}
			break;
		case R.id.menu_item_5: // 软件更新
			new UpdateChecker(menu.context).checkUpdate();
			break;
		case R.id.menu_item_6: // 意见反馈
			if (WifiListHeader.checkConnectionReady(menu.context)) {
				intent.setClass(menu.context, SuggestionFeedback.class);
				menu.context.startActivity(intent);
			}
			break;
		case R.id.menu_item_7: // 设置wifi_hub
			intent.setClass(menu.context, SetHubActivity.class);
			menu.context.startActivity(intent);
			break;
		case R.id.menu_item_8: // 退出
			// Ends the whole process at once rather than finishing one activity, so the break
			// after it is never reached.
			System.exit(0);
			break;
		default:
			break;
		}
	}

}
