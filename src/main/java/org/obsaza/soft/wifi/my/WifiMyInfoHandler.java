/*
 * Refreshes the user section whenever any message arrives, ignoring its content. It rebuilds
 * activity.userInfoMap, then writes gold, phone-link state and score into the rows with ids 600
 * and 601. Finally it shows or hides adBanner according to userInfo.
 */
package org.obsaza.soft.wifi.my;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.view.MyLayItem;

final class WifiMyInfoHandler extends Handler{

	private WifiMyActivity activity;

	WifiMyInfoHandler(WifiMyActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {

		activity.userInfoMap.clear();
		activity.buildUserInfoMap();
		// findViewById returns null when no view has id 600 or 601, so both rows must already be
		// in the layout before this message is handled.
		MyLayItem itemLayout = (MyLayItem) activity.findViewById(600);// 币别名称
		TextView layright_text = (TextView) itemLayout.findViewById(R.id.lay_right_text);// 币灰色数据文字
		layright_text.setText(activity.userInfo.getGold() + "金币");// 币名称文字
		TextView laytext_xiao = (TextView) itemLayout.findViewById(R.id.laytext_xiao);// 币别名称
		// An empty phone means not linked. isPhoneBound mirrors this state.
		if (activity.userInfo.getPhone().equals("")) {
			laytext_xiao.setText("未关联");
			WifiMyActivity.isPhoneBound = false;
		} else {
			laytext_xiao.setText("已关联");
			WifiMyActivity.isPhoneBound = true;
		}

		MyLayItem integration = (MyLayItem) activity
				.findViewById(601); // 积分
		TextView integration_text = (TextView) integration
				.findViewById(R.id.lay_right_text); // 积分数据
		integration_text.setText(activity.userInfo.getScore() + "积分");

		if(activity.userInfo.isIfhave()) {
			activity.adBanner.setAd(activity.userInfo.getIco(),activity.userInfo.getWeburl());
			activity.adBanner.show();
		} else {
			// The ad is reset to empty values before hiding, so no earlier icon or link stays set.
			activity.adBanner.setAd("", "");
			activity.adBanner.hide();
		}
}

}
