/*
 * Opens the system uninstall prompt for one package when its view is clicked.
 */
package org.obsaza.soft.wifi.mobiledata;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.obsaza.soft.wifi.util.DebouncedClickListener;

/**
 * 卸载应用操作
 */
final class UninstallClickListener extends DebouncedClickListener {
	private Context context;
	private String packageName;

	UninstallClickListener(ProgramAdapter programAdapter, Context context, String packageName, long debouceTime) {
		super(1000);
		this.context = context;
		this.packageName = packageName;
	}

	@Override
	public final void onViewClick(View view) {
		// The package: scheme with ACTION_DELETE asks the platform to confirm removing exactly
		// this package.
		Uri packageUri = Uri.parse("package:" + this.packageName);
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
		// NEW_TASK allows starting from a context that is not an Activity.
		uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(uninstallIntent);
	}
}
