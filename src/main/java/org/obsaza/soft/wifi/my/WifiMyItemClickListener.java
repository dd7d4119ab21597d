/*
 * Click listener for one MyLayItem row of the "my" page. onViewClick dispatches on the clicked
 * view id and refuses every click while WifiMyActivity.isLoading is set. Rows 600, 601 and 611 and
 * checkUpdate read user data through the ActivityDataHolder, so setDataHolder must be called
 * before they run. The APK paths and the download fields are static, so they are shared by all
 * instances.
 */
package org.obsaza.soft.wifi.my;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.tencent.connect.dataprovider.AppUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.binding.BindingStart;
import org.obsaza.soft.wifi.binding.UnBindingStart;
import org.obsaza.soft.wifi.connect.WifiListHeader;
import org.obsaza.soft.wifi.plugs.ListViewActivity;
import org.obsaza.soft.wifi.util.ApiUrls;
import org.obsaza.soft.wifi.util.DebouncedClickListener;
import org.obsaza.soft.wifi.util.ReportSender;
import org.obsaza.soft.wifi.util.StoragePaths;
import org.obsaza.soft.wifi.util.ToastUtil;
import org.obsaza.soft.wifi.view.MyLayItem;
import org.obsaza.soft.wifi.view.UpdateInfoPopup;
import org.obsaza.soft.wifi.view.WifiHistoryPopup;

public final class WifiMyItemClickListener
		extends DebouncedClickListener {

	Context context;

	/**
	 * Extra throttle for the share row only, applied on top of the superclass debounce, in
	 * milliseconds.
	 */
	private int clickInterval = 800; // 连续点击时间间隔
	private long lastClickTime = 0; // 上一次点击时间
	private WifiHistoryPopup historyPanel = null;
	MyLayItem layItem;
	Handler mainHandler;
	Handler resultHandler;
	RemoteViews notifyViews;
	static String downloadUrl = "";
	static Notification downloadNotification = null;
	static PendingIntent downloadIntent = null;
	static NotificationManager notificationManager = null;
	UpdateInfoPopup updateDialog;
	int downloadProgress;
	/**
	 * Set from StoragePaths on every construction. checkUpdate and installApk read it.
	 */
	static String apkPath = "";
	static String tempPath = "";
	TextView signStatusView;
	private ActivityDataHolder dataHolder;
	/**
	 * Static guard set before the sign-in thread starts. While it is true, a further tap only
	 * shows the loading state.
	 */
	public static boolean signInProgress = false;

	public WifiMyItemClickListener(Context context, MyLayItem tagView,
			long interval) {
		super(1000L);
		mainHandler = new SignHandler(this);
		notifyViews = null;
		downloadProgress = 0;
		resultHandler = new ShareHandler(this);
		this.context = context;
		layItem = tagView;
		apkPath = StoragePaths.YIDONT_APK_PATH;
		tempPath = StoragePaths.YIDONT_APK_TEMP_PATH;
		// Only the history row (620) gets a popup. For other rows historyPanel stays null, which
		// the 620 case checks.
		switch (tagView.getId()) {
			case 620:
				View page = LinearLayout.inflate(
						context, R.layout.attestation_wifi_history_layout, null);
				historyPanel = new WifiHistoryPopup(context, page, null);
				break;
			default:
				break;
		}

	}

	/**
	 * The network check only shows a toast, and the request is sent either way. The sign saved in
	 * WiFi_config goes with act=wifiregister to the user endpoint. SignCallback receives the
	 * prepared what=610 message together with the handler passed in.
	 */
	public static void requestSignIn(Context context, MyLayItem lay, Handler mainHandler) {
		checkNetwork(context);
		if (null != lay){
			lay.setLoading(true);
		}
		final Message msg = new Message();
		msg.what = 610;

		SharedPreferences prefs =
				context.getSharedPreferences("WiFi_config", Activity.MODE_PRIVATE);

		String sign = prefs.getString("WiFi_sign", null);

		final String reqUrl = ApiUrls.getUserViewUrl();

		Map<String, String> reqMap = new HashMap<>();
		reqMap.put("act", "wifiregister");
		reqMap.put("sign", sign);

		final ReportSender rs = new ReportSender();
		rs.sendReport(reqUrl, reqMap, new SignCallback(msg, mainHandler, context));
	}

	/**
	 * If an APK already at apkPath has the package name org.YiDont, it is installed directly.
	 * Otherwise, when the connection is ready, the file is deleted and the download address comes
	 * from the data holder's yidonturl. A null or empty address shows nothing.
	 */
	public void checkUpdate() {
		final PackageManager pm = context.getPackageManager();
		final File apkFile = new File(apkPath);
		final PackageInfo info = pm.getPackageArchiveInfo(apkFile.getPath(),
				PackageManager.GET_ACTIVITIES);

		if (info != null &&
				info.packageName.equals("org.YiDont")) {
			installApk();
		} else if (WifiListHeader.checkConnectionReady(context)) {
			boolean ret = apkFile.delete();
			AppUtils.logDebug("Dev", "delete=" + ret, true);
			downloadUrl = (String) dataHolder.getParams().get("yidonturl");
			if (null != downloadUrl && !downloadUrl.equals("")) {
				// The dialog is built once on first use. Later calls only show it again and keep
				// the listeners set the first time.
				if (null != updateDialog) {
					updateDialog.show();
				} else {
					// 初始化弹出菜单
					updateDialog = new UpdateInfoPopup(context, LinearLayout.inflate(
							context, R.layout.wifi_update, null));
					updateDialog.getPopupTitle().setText("飞云手机助手下载");
					updateDialog.getSizeLayout().setVisibility(View.GONE);
					updateDialog.getDateLayout().setVisibility(View.GONE);
					updateDialog.getVersionLayout().setVisibility(View.GONE);
					updateDialog.getInfoTitle().setText("飞云手机助手");
					updateDialog.getContentText().setText(
							"电话免费打, WiFi免费连\n金币免费领, 话费免费充\n商品免费送, 天天嗨不停");
					updateDialog.getCancelButton().setOnClickListener(new UpdateDialogDismissListener(this));
					updateDialog.getInstallButton().setText("后台下载");
					updateDialog.show();
					updateDialog.getInstallButton().setOnClickListener(new DownloadClickListener(this));
				}
			}
		}
	}

	void installApk() {
		final File file = new File(apkPath);
		// A missing file makes this return without any message.
		if (!file.exists())
			return;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	private static void checkNetwork(Context context) {
		if (!AppUtils.isNetworkAvailable(context)) {
			ToastUtil.show(context, "联网了吗，亲!", true);
		}
	}

	public final void setDataHolder(ActivityDataHolder dataHolder) {
		this.dataHolder = dataHolder;
	}

	/**
	 * Makes no request. After the toast-only network check, it clears the row's loading state and
	 * sends a what=611 message, with the url as obj, to resultHandler.
	 */
	public static void shareWifi(Context context, MyLayItem lay, String url,
			Handler resultHandler) {
		checkNetwork(context);
		if (null != lay){
			lay.setLoading(false);
		}
		final Message msg = new Message();
		msg.what = 611;
		msg.obj = url;
		AppUtils.logInfo("Dev", "分享=" + url, true);
		resultHandler.sendMessage(msg);
	}

	@Override
	public final void onViewClick(View v) {
		final Intent intent = new Intent();
		// While the activity reports loading, every row only shows a toast.
		if (WifiMyActivity.isLoading) {
			ToastUtil.show(context, "正在获取状态", true);
		} else {
			switch (v.getId()) {
				case 611:
					final long nowTime = System.currentTimeMillis();
					// For example, an accepted click at t=5000 blocks a share click at t=5600 (600
					// < 800) but lets one at t=5800 through.
					if ((nowTime - lastClickTime) >= clickInterval) {
						lastClickTime = nowTime;
						String shareUrl = (String) dataHolder.getParams().get("wifiurl");
						shareWifi(context, layItem, shareUrl, resultHandler);
					}
					break;
				case 620:
					if (null != historyPanel) {
						historyPanel.show();
					}
					break;
				case 600:
					if (WifiListHeader.checkConnectionReady(context)) {
						String account = (String) dataHolder.getParams().get("phone");
						Intent bindingIntent = new Intent();
						if (WifiMyActivity.isPhoneBound) {
							bindingIntent.putExtra("phoneNum", account);
							bindingIntent.setClass(context, UnBindingStart.class);
						} else {
							bindingIntent.setClass(context, BindingStart.class);
						}
						context.startActivity(bindingIntent);
					}
					break;
				case 610:
					if (WifiListHeader.checkConnectionReady(context)) {
						signStatusView = (TextView) v.findViewById(R.id.laytext);
						// A row that already shows the signed-today text only repeats it and hides
						// the right-hand text, and no request starts.
						if (signStatusView.getText().equals("今日已签")) {
							ToastUtil.show(context, "今日您已签到", true);
							((TextView) layItem.findViewById(R.id.laytext))
									.setText("今日已签");
							((TextView) layItem.findViewById(R.id.lay_right_text))
									.setVisibility(View.INVISIBLE);
						} else {
							layItem.setLoading(true);
							if (!signInProgress) {
								signInProgress = true;
								new Thread(new DelayedMessageThread(this, 610)).start();
							}
						}
					}
					break;
				case 601:
					if (WifiListHeader.checkConnectionReady(context)) {
						Intent menuIntent = new Intent();
						menuIntent.setClass(context, CreditsExchange.class);
						menuIntent.putExtra("phoneNum", (String) dataHolder.getParams().get("phone"));
						context.startActivity(menuIntent);
					}
					break;
				case 612:
					// Row 612 starts its delayed message without the connection check.
					layItem.setLoading(true);
					new Thread(new DelayedMessageThread(this, 612)).start();
					break;
				case 613:
					if (WifiListHeader.checkConnectionReady(context)) {
						intent.setClass(context, ListViewActivity.class);
						context.startActivity(intent);
					}
					break;
				default:
					break;
			}
		}
	}
}
