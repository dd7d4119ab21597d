/*
 * Turns result messages into screen changes for WifiMenu, on the thread that built the handler.
 * Message 811 refreshes the sign-in label from the loaded user info, 611 opens a share chooser
 * with the given URL, and 610 reports a completed sign-in.
 */
package org.obsaza.soft.wifi;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.my.WifiMyItemClickListener;
import org.obsaza.soft.wifi.util.ToastUtil;

final class MenuHandler extends Handler {
	
	private WifiMenu menu;
	
	MenuHandler(WifiMenu menu){
		this.menu = menu;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 811:
			// WifiInfoCallBack stores userInfo before sending 811, so the label reads the menu
			// field rather than msg.obj.
			if (menu.userInfo != null) {
				TextView textView = (TextView) menu.menuView
						.findViewById(R.id.menu_item_text_1);
				if (menu.userInfo.getIsregister()) {
					textView.setText("今日已签");
				} else {
					textView.setText("今日未签");
				}
			}
			break;
		case 611:
			String shareurl = (String) msg.obj;
			// A null or empty URL falls back to a fixed share address.
			if (shareurl == null || shareurl.equals("")) {
				shareurl = "http://api.example/mobilem/app/wifi/?act=addsharegold&enpsk=1";
			}
			String sharetext = "[好友分享]\nAcme上网助手，WiFi免费送，金币免费领！\""
					+ shareurl + "\"(请用浏览器打开下载安装)";
			Intent shareintent = new Intent(Intent.ACTION_SEND);
			shareintent.setType("text/plain");
			shareintent.putExtra(Intent.EXTRA_SUBJECT, "Acme手机助手");
			shareintent.putExtra(Intent.EXTRA_TEXT, sharetext);
			// NEW_TASK lets the chooser be started from a Context that is not an Activity.
			shareintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			menu.context.startActivity(Intent.createChooser(shareintent,
					"Acme上网助手分享"));
			break;
		case 610:
			ToastUtil.show(menu.context, "签到成功", true);
			// Clearing the flag lets the sign-in row send a new request.
			WifiMyItemClickListener.signInProgress = false;
			break;
		}
	}
}
