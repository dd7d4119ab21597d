package org.obsaza.soft.wifi.plugs;

import android.view.View;

import org.obsaza.soft.wifi.bean.MyEntity;
import org.obsaza.soft.wifi.util.ToastUtil;

/**
 * 安装/更新/移除按钮点击事件监听器
 * 
 * @Title: InstallClickListener.java
 * @Package org.obsaza.soft.wifi.plugs
 */
final class InstallClickListener implements View.OnClickListener {
	private ListViewActivity activity;
	private MyEntity entity;
	private int mode;
	private PluginItemView itemView;

	private InstallClickListener(ListViewActivity activity, MyEntity entity, int mode, PluginItemView itemView) {
		this.activity = activity;
		this.entity = entity;
		this.mode = mode;
		this.itemView = itemView;
	}

	/**
	 * The byte argument is never read. It only tells this package-visible constructor apart from
	 * the private one.
	 */
	InstallClickListener(ListViewActivity activity, MyEntity entity, int mode, PluginItemView itemView, byte unused) {
		this(activity, entity, mode, itemView);
	}

	@Override
	public void onClick(View view) {
		// The button stays disabled during the checks to block repeated taps. Every return path
		// enables it again.
		view.setEnabled(false);
		if (!ListViewActivity.isExternalStorageMounted()) {
			ToastUtil.show(activity.context, "没有SD不能进行此操作！", true);
			view.setEnabled(true);
			return;
		}
		if (!ListViewActivity.checkNetwork(activity.context, view)) {
			view.setEnabled(true);
			ToastUtil.show(activity.context, "请先连接WiFi", true);
			return;
		}
		// fetching allows only one download or update at a time. InstallResultCallback clears it
		// when the install finishes.
		if (activity.fetching) {
			view.setEnabled(true);
			ToastUtil.show(activity.context, "正在获取中，请稍后操作", true);
			return;
		}
		switch (mode) {
		case 1:
		case 2:
			activity.fetching = true;
			if (mode == 2) {
				// Only an update records the entity's position in displayItems. Removal goes
				// through a dialog and leaves fetching unchanged.
				activity.updatingPosition = activity.displayItems.indexOf(entity);
			}
			activity.downloadPlugin(entity, mode, itemView);
			break;
		case 3:
			activity.showRemoveDialog(entity);
			break;
		}
		view.setEnabled(true);
	}

}
