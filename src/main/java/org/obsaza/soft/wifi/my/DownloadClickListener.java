/*
 * Handles the download button: it builds a notification with a custom progress layout, stores it
 * and its manager in the owner's shared fields and shows it under id 1110. It then starts
 * DownloadThread and dismisses the update dialog. DownloadCallback redraws and cancels the
 * notification through these same fields, so they must be set before the thread starts.
 */
package org.obsaza.soft.wifi.my;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import org.YiDont.soft.wifi.R;

final class DownloadClickListener
		implements View.OnClickListener {

	private WifiMyItemClickListener owner;

	DownloadClickListener(WifiMyItemClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		String statusHint = "正在下载飞云手机助手";
		owner.downloadNotification = new Notification(R.drawable.wifi_ico,
				statusHint, System.currentTimeMillis());
		// FLAG_INSISTENT makes the notification's sound repeat until it is cancelled or opened.
		owner.downloadNotification.flags = Notification.FLAG_INSISTENT;

		owner.notifyViews = new RemoteViews(owner.context.getPackageName(), R.layout.downnotify);
		owner.downloadNotification.contentView = owner.notifyViews;

		owner.downloadIntent = PendingIntent.getActivity(owner.context, 0,
				new Intent(owner.context.getPackageName()), 0);
		owner.downloadNotification.contentIntent = owner.downloadIntent;

		owner.notificationManager =
				(NotificationManager) owner.context.getSystemService(Context.NOTIFICATION_SERVICE);

		owner.notificationManager.notify(1110, owner.downloadNotification);

		new DownloadThread(owner).start();

		owner.updateDialog.dismiss();
	}
}
