/*
 * Main-thread handler for results of the listener's network actions, chosen by msg.what. Code 611
 * opens a share chooser with a link, -1 shows msg.obj as a toast, and 610 reports a sign-in result
 * and updates the row texts.
 */
package org.obsaza.soft.wifi.my;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.util.ToastUtil;

final class ShareHandler
		extends Handler {

	private WifiMyItemClickListener owner;

	ShareHandler(WifiMyItemClickListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		// The loading indicator is cleared first for every code, unknown ones included.
		owner.layItem.setLoading(false);
		switch (msg.what) {
			case 611:
				String result = (String) msg.obj;
				// A null or empty link falls back to the fixed share URL.
				if ((null == result) || (result.equals(""))) {
					result = "http://share.example/mobilem/app/wifi/?act=addsharegold&enpsk=1";
				}
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, "FeiYun手机助手");
				intent.putExtra(Intent.EXTRA_TEXT, "[好友分享]\n" +
						"飞云上网助手，WiFi免费连，金币免费领！\"" +
						result + "\"(请用浏览器打开下载安装)");
				// NEW_TASK lets startActivity work even when owner.context is not an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				owner.context.startActivity(Intent.createChooser(intent, "飞云上网助手分享"));
				break;
			case -1:
				result = (String) msg.obj;
				ToastUtil.show(owner.context, result, true);
				break;
			case 610:
				// An arg1 of -1 marks failure, as set by SignCallback. On success msg.obj holds
				// the score string, which is shown in the right text of view 601.
				if (msg.arg1 == -1) {
					ToastUtil.show(owner.context, "签到失败", true);
				} else {
					((TextView) owner.layItem.findViewById(R.id.laytext))
							.setText("今日已签");
					((TextView) owner.layItem.findViewById(R.id.lay_right_text))
							.setVisibility(View.INVISIBLE);
					ToastUtil.show(owner.context, "签到成功,获得50积分", true);
					((TextView) owner.layItem.getRootView()
							.findViewById(601)
							.findViewById(R.id.lay_right_text))
							.setText((String) msg.obj + "积分");//显示当前积分
					// In this handler signInProgress is reset only on success.
					WifiMyItemClickListener.signInProgress = false;
				}
				break;
			default:
				break;
		}
	}
}
