/*
 * Handles taps on the plugin list. A row that is being updated, or whose entity is flagged with
 * isTag, only shows a toast. An installed plugin row starts the plugin's activity behind the
 * loading overlay. A delayed message 111 to the activity's handler hides that overlay again five
 * seconds later.
 */
package org.obsaza.soft.wifi.plugs;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import org.obsaza.soft.wifi.bean.MyEntity;
import org.obsaza.soft.wifi.util.ToastUtil;

final class ItemClickListener implements AdapterView.OnItemClickListener {
	private ListViewActivity activity;
	ItemClickListener(ListViewActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// Text items take no action in either branch.
		if ((activity.displayItems.get(position) instanceof String)) { // 如果是文字，默认显示空
			if (((String) activity.displayItems.get(position)).equals("已添加的功能")) {
			} else if (!((String) activity.displayItems.get(position)).equals("未添加的功能")) {
			}
		} else if ((activity.displayItems.get(position) instanceof MyEntity)) {
			if (position == activity.updatingPosition) { // 如果正在更新将停止本次操作
				ToastUtil.show(activity.getBaseContext(), "更新中", true);
			} else if (position <= activity.installedEntities.size() && activity.displayItems.get(position) instanceof MyEntity) {
				MyEntity myEntity = (MyEntity) activity.displayItems.get(position);
				if (myEntity.isTag()) {
					ToastUtil.show(activity.getBaseContext(), "请先更新", true);
				} else if (!com.tencent.connect.common.ClickGuard.isTooSoon(activity.timeoutMillis)) // 单击过于频繁，
				{
					activity.loadingLayout.setVisibility(View.VISIBLE);
					String activityName = myEntity.getActivity();
					if (activityName != null)
					{

						Intent intent = new Intent(); // 启动插件
						intent.setClassName(activity, activityName);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(intent);
					}
					Message msg = new Message();
					msg.obj = myEntity;
					// Code 111 makes ListViewHandler hide the overlay that was shown above.
					msg.what = 111;
					activity.handler.sendMessageDelayed(msg, 5000);
				}
			}
		}
	}

}
