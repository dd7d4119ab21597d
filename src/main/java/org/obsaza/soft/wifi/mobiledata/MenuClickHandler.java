/*
 * Handles clicks on the three header menu entries of a MobileDataHeader, choosing the action by
 * view id. The first entry opens PowerActivity unless the header is busy. The second turns mobile
 * data on or off and updates its icon, label and traffic refresh. The third refreshes traffic
 * once. It reads and writes the header's package-visible fields, so the header's mobileData must
 * be set before the second or third entry is clicked.
 */
package org.obsaza.soft.wifi.mobiledata;

import android.content.Intent;
import android.view.View;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.power.PowerActivity;
import org.obsaza.soft.wifi.util.DebouncedClickListener;
import org.obsaza.soft.wifi.util.ToastUtil;

final class MenuClickHandler extends DebouncedClickListener {
	private MobileDataHeader header;

	MenuClickHandler(MobileDataHeader mobileDataHeader, long debounceTime) {
		super(1000);
		this.header = mobileDataHeader;
	}

	@Override
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.wifi_listview_head_menu1:
			if (!header.busy) {
				Intent intent = new Intent(header.context, PowerActivity.class);
				// NEW_TASK is needed because header.context may not be an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				header.context.startActivity(intent);
			}
			break;
		case R.id.wifi_listview_head_menu2:
			// 流量开关UI交互 记录状态 改变ICON和文字
			if (header.dataEnabled) {
				header.menu2Icon.setImageResource(R.drawable.mobile_menu2_close);
				header.menu2Text.setText("开启数据");
				header.dataEnabled = false;
				// The flag is flipped before this call, so toggleMobileData receives the new
				// target state, false in this branch.
				header.toggleMobileData(header.dataEnabled);
				ToastUtil.showToast(header.context, "正在关闭数据流量", true);
				// 刷新流量信息
				header.mobileData.refreshTraffic();
				header.mobileData.stopRefresh();
			} else {
				header.menu2Icon.setImageResource(R.drawable.mobile_menu2_open);
				header.menu2Text.setText("关闭数据");
				header.dataEnabled = true;
				header.toggleMobileData(header.dataEnabled);
				ToastUtil.showToast(header.context, "正在开启数据流量", true);
				header.mobileData.startRefresh();
			}
			break;
		case R.id.wifi_listview_head_menu3:
			header.mobileData.refreshTraffic();
			break;
		default:
			break;
		}
	}

}
