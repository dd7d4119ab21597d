/*
 * Confirm handler of the remove dialog. It uninstalls the entity's bundle, then moves the entity
 * from installedEntities to the front of networkEntities with statue set to false. It then
 * rebuilds displayItems with the same header rules as ListViewHandler. If the bundle throws
 * BundleException, the dialog closes and the lists are left untouched.
 */
package org.obsaza.soft.wifi.plugs;

import android.util.Log;
import android.view.View;

import org.osgi.framework.BundleException;
import org.obsaza.soft.wifi.bean.MyEntity;
import org.obsaza.soft.wifi.view.MessageDialog;

final class UninstallClickListener implements View.OnClickListener {
	private ListViewActivity activity;
	private final MyEntity entity;
	private final MessageDialog dialog;
	UninstallClickListener (ListViewActivity activity, MyEntity entity, MessageDialog dialog) {
		this.activity = activity;
		this.entity = entity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		try {
			this.entity.getBundle().uninstall();
		} catch (BundleException e) {
			e.printStackTrace();
			dialog.dismiss();
			return;
		}
		activity.installedEntities.remove(entity);
		entity.setStatue(false);
		// Index 0 puts the removed plugin first in the not-added section, so removing A with
		// server list [B, C] gives [A, B, C].
		activity.networkEntities.add(0, entity);
		Log.e("刷新数据成功", "ok");
		activity.displayItems.clear();
		if (activity.installedEntities.size() == 0) {
			activity.displayItems.add(false);
			activity.displayItems.addAll(activity.networkEntities);
		} else if (activity.networkEntities.size() == 0) {
			activity.displayItems.add(true);
			activity.displayItems.addAll(activity.installedEntities);
		} else {
			activity.displayItems.add(true);
			activity.displayItems.addAll(activity.installedEntities);
			activity.displayItems.add(false);
			activity.displayItems.addAll(activity.networkEntities);
		}
		// The adapter reads displayItems directly, so it must be notified before the dialog
		// closes.
		activity.adapter.notifyDataSetChanged();
		dialog.dismiss();
	}

}
