/*
 * Main-thread handler that ignores the message's content and redraws the gold and score rows from
 * fragment.userInfo. Both rows are looked up under rootView by ids 600 and 601, which must exist.
 */
package org.obsaza.soft.wifi.my;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import org.YiDont.soft.wifi.R;

/** Shows new user data in the gold (600) and score (601) rows and hides the page's loader. */
final class UserInfoHandler extends Handler {
	private WifiMyFragment fragment;

	UserInfoHandler(WifiMyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		fragment.userInfoMap.clear();
		// The cached map is emptied and getUserInfoMap is called right away; its return value is
		// discarded.
		fragment.getUserInfoMap();
		TextView gold = (TextView) fragment.rootView.findViewById(600).findViewById(R.id.lay_right_text);
		gold.setText(fragment.userInfo.getGold() + "金币");
		String phone = fragment.userInfo.getPhone();
		// A null or empty phone means not bound. WifiMyItemClickListener's 600 click reads this
		// static flag to choose between unbinding and binding.
		WifiMyActivity.isPhoneBound = phone != null && !phone.equals("");
		((TextView) fragment.rootView.findViewById(600).findViewById(R.id.laytext_xiao))
				.setText(WifiMyActivity.isPhoneBound ? "已关联" : "未关联");
		TextView score = (TextView) fragment.rootView.findViewById(601).findViewById(R.id.lay_right_text);
		score.setText(fragment.userInfo.getScore() + "积分");
		fragment.getPageLoader().hide();
	}
}
