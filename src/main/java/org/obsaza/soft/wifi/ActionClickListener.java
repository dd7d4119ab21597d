/*
 * Drives the download button of AppDetails. Each click reads the screen's downloadState and either
 * starts or resumes a download, pauses it, installs the finished APK, or launches the installed
 * package. The listener keeps only what it was built with. The state itself lives on AppDetails
 * and is also changed by the download callbacks, so the next click acts on whatever state they
 * left.
 */
package org.obsaza.soft.wifi;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

import org.obsaza.soft.wifi.database.StateDatabaseHelper;
import org.obsaza.soft.wifi.util.ToastUtil;

/** The button of AppDetails by state: 0 download, 1 pause, 2 install, 3 continue, 4 open. */
final class ActionClickListener implements View.OnClickListener {
	private AppDetails details;
	private String id, downloadLink, packet;
	private double size;

	ActionClickListener(AppDetails details, String id, String downloadLink, double size, String packet) {
		this.details = details;
		this.id = id;
		this.downloadLink = downloadLink;
		this.size = size;
		this.packet = packet;
	}

	@Override
	public final void onClick(View v) {
		switch (this.details.downloadState) {
		case 0:
			// A fresh download stops here when hasEnoughStorage rejects the size, and the state
			// stays 0.
			if (!this.details.hasEnoughStorage(this.size))
				break;
			// parseInt throws NumberFormatException on a non-numeric id. The state row with -1 is
			// only inserted once per id.
			if (!StateDatabaseHelper.hasMid(this.details.database, Integer.parseInt(this.id)))
				StateDatabaseHelper.insertState(this.details.database, Integer.parseInt(this.id), -1);
			// falls through: the download starts as a continued one does
		case 3:
			this.details.appId = this.id;
			this.details.startDownload(this.downloadLink);
			break;
		case 1:
			if (this.details.downloadHandler != null)
				this.details.downloadHandler.cancel();
			// Cancelling does not change the state by itself. Setting 3 here makes the next click
			// resume the download.
			this.details.downloadState = 3;
			AppDetails.changeButtonState(this.details, 3);
			break;
		case 2:
			File apk = new File(this.details.downloadDir + this.details.apkFileName);
			// If the APK file is missing, the click does nothing.
			if (apk.exists()) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse("file://" + apk.getPath()), this.details.mimeType);
				this.details.startActivity(intent);
			}
			break;
		case 4:
			Intent open = this.details.getPackageManager().getLaunchIntentForPackage(this.packet);
			if (open == null)
				ToastUtil.show(this.details, "找不到该应用程序", true);
			else
				this.details.startActivity(open);
			break;
		default:
			break;
		}
	}
}
