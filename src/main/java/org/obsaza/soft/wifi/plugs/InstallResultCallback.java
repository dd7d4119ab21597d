/*
 * Finishes a plugin download started from the list screen once the plugin framework reports the
 * install result. On success it fills the entity from the installed bundle, moves it into or
 * replaces it in the activity's installed list, refreshes the list and clears the shared fetching
 * flag. On failure it clears the flag, deletes the package file and resets the row's tag.
 */
package org.obsaza.soft.wifi.plugs;

import android.util.Log;

import org.YiDont.soft.wifi.R;
import org.apkplug.Bundle.installCallback;
import org.osgi.framework.Bundle;
import org.obsaza.soft.wifi.bean.MyEntity;
import org.obsaza.soft.wifi.util.StoragePaths;
import org.obsaza.soft.wifi.util.ToastUtil;

/**
 * 安装插件完成后的回调动作
 * 
 * @Title: InstallResultCallback.java
 * @Package org.obsaza.soft.wifi.plugs
 */
final class InstallResultCallback implements installCallback {
	private ListViewActivity activity;
	private MyEntity entity;
	private int mode;
	private PluginItemView itemView;

	public InstallResultCallback(ListViewActivity activity, MyEntity entity, int mode, PluginItemView itemView) {
		this.activity = activity;
		this.entity = entity;
		this.mode = mode;
		this.itemView = itemView;
	}

	@Override
	public void callback(final int status, final Bundle bundle) {
		Log.e("安装状态：", activity.getInstallStatusMessage(status));
		// Status 5 and 7 are both treated as success, and any other status takes the failure
		// branch.
		if (status == 5 || status == 7) {
			// Read before any list changes, so an update can overwrite the entity in its old slot.
			int position = activity.installedEntities.indexOf(entity);
			if (1 == mode) {
				activity.networkEntities.remove(entity);
			}
			// Only the first activity of a comma-separated list is kept; for example
			// "a.Main,a.Other" becomes "a.Main".
			if (bundle.getBundleActivity().contains(",")) {
				entity.setActivity(bundle.getBundleActivity().split(",")[0]);
			} else {
				entity.setActivity(bundle.getBundleActivity());
			}

			entity.setStatue(true);
			entity.setBundle(bundle);
			entity.setBitmap(bundle.getBundle_icon());
			switch (mode) {
			case 1:
				// Mode 1 is a new install, so the entity goes to the top of the installed list.
				activity.installedEntities.add(0, entity);
				String filePath = StoragePaths.pluginDir + entity.getName() + ".apk";
				activity.deleteRecursively(filePath);// 安装完成后删除安装包
				Log.e("添加成功", "ok");
				break;
			case 2:
				Log.e("更新版本号：", bundle.getVersion());
				Log.e("更新的软件名：", bundle.getName());
				entity.setTag(false);
				Log.e("更新位置", position + "");
				activity.installedEntities.set(position, entity);
				activity.updatingPosition = -1;
				break;
			}
			ToastUtil.show(activity.context, "添加成功", true);
			ListViewActivity.refreshList(activity);
			activity.fetching = false;
		} else {
			// Clearing fetching lets the user try again. The row is made clickable again and its tag
			// is reset to "添加".
			activity.fetching = false;
			itemView.getLayout().setClickable(true);
			ToastUtil.show(activity.context, "添加失败，请重新获取", true);
			String filePath = StoragePaths.pluginDir + entity.getName() + ".apk";
			activity.deleteRecursively(filePath);
			itemView.getTagText().setText("添加");
			itemView.getTagImage().setBackgroundResource(R.drawable.yy_button_status_down);
		}
	}
}
