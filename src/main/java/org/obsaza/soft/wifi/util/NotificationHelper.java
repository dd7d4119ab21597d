/*
 * Posts and cancels one status bar notification, always with id 0, so each new one replaces the
 * last and cancelNotification removes whichever is showing. One method uses the standard layout
 * with two lines of text. The other fills push_notif_layout with two texts and an image fetched
 * from a URL. Both open the given intent when tapped and then remove themselves.
 */
package org.obsaza.soft.wifi.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.RemoteViews;

import com.tencent.connect.dataprovider.AppUtils;

import java.io.IOException;
import java.io.InputStream;

import org.YiDont.soft.wifi.R;

public final class NotificationHelper {
	private Context context;
	private NotificationManager notificationManager;

	public NotificationHelper(Context context) {
		this.context = context;
		this.notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public final void showNotification(Intent intent, CharSequence upText,
			CharSequence downText) {
		Notification notification = new Notification(R.drawable.wifi_ico, "通知",
				System.currentTimeMillis());
		// FLAG_AUTO_CANCEL removes the notification when tapped; the defaults enable only the
		// lights, not sound or vibration.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_LIGHTS;
		// Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on every call and
		// replaces its extras with those of the new intent.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, upText, downText,
				pendingIntent);
		notificationManager.notify(0, notification);
	}

	/**
	 * 自定义通知栏
	 */
	public final void showCustomNotification(Context context, Intent intent,
			String url, String upText, String downText) {
		/* 构建Notification */
		Notification notification = new Notification();
		notification.icon = R.drawable.wifi_ico;
		notification.tickerText = "通知";
		notification.when = System.currentTimeMillis();
		// Assigns the flags instead of OR-ing them in, so only auto-cancel is set on this
		// notification.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		/* 获取RemoteViews对象，将布局加载 */
		RemoteViews remoteView = new RemoteViews(context.getPackageName(),
				R.layout.push_notif_layout);

		/* 从URL获取图片 */
		Bitmap bitmap = null;
		// Only URLs ending in ".jpg" or ".png" are fetched, on the calling thread; for any other
		// URL, or a failed open, the bitmap stays null.
		if (url.endsWith(".jpg") || url.endsWith(".png")) {
			InputStream is = AppUtils.openStream(url);
			if (is != null) {
				bitmap = BitmapFactory.decodeStream(is);
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		/* 设置各个组件的值 */
		remoteView.setImageViewBitmap(R.id.notif_simple_icon, bitmap);
		remoteView.setTextViewText(R.id.notif_simple_up, upText);
		remoteView.setTextViewText(R.id.notif_simple_down, downText);

		notification.contentView = remoteView;
		// Uses the context parameter, not the field, for both the layout package and the
		// PendingIntent.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = pendingIntent;
		/* 定义通知的组件id */
		notificationManager.notify(0, notification);
	}

	public final void cancelNotification() {
		notificationManager.cancel(0);
	}
}
