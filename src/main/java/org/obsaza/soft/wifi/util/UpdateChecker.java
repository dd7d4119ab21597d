/*
 * The last server answer is kept in volatile fields, written by a background thread and read on
 * the main thread. query starts a thread that runs fetch, and only a check the user asked for
 * posts report back to the main looper. report shows a toast or a dialog, and the dialog's button,
 * or report itself when there is no Activity, calls startUpdate. A finished download then calls
 * install.
 */
package org.obsaza.soft.wifi.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tencent.connect.dataprovider.AppUtils;

import org.json.JSONObject;

import java.io.File;

/**
 * Asks the app server for the newest version (act=version: items[0] version, versionname, url,
 * info), offers it, downloads the APK and opens the installer. A first check runs in the
 * background when it is made.
 */
public final class UpdateChecker {

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final String apkPath = StoragePaths.appDownDir + "update.apk";
	private volatile boolean newVersion;
	private volatile String versionName;
	private volatile String apkUrl;
	private volatile String info;
	/**
	 * Only the background checks read this flag. It starts true, so the check made by the
	 * constructor always runs, and checkUpdate ignores it.
	 */
	private boolean autoCheck = true;

	public UpdateChecker(Context context) {
		this.context = context;
		// This check only fills the fields; the user is told nothing about it.
		query(false);
	}

	/** Asks now and tells the user what was found. */
	public void checkUpdate() {
		query(true);
	}

	public boolean isAvailable() {
		return newVersion;
	}

	public boolean hasNewVersion() {
		return newVersion;
	}

	/** Lets the background checks of this checker run or stops them; with recheck it asks at once. */
	public void setNetworkEnabled(boolean enabled, boolean recheck) {
		autoCheck = enabled;
		if (enabled && recheck)
			query(false);
	}

	/** Downloads the newest APK; the installer opens when install is set. */
	public void startUpdate(final boolean install, boolean quiet) {
		// apkUrl stays null until a fetch has succeeded, so nothing can be downloaded before then.
		if (apkUrl == null)
			return;
		if (!quiet)
			ToastUtil.show(context, "正在下载新版本", true);
		// Any earlier file at the target path is removed before the download writes there.
		new File(apkPath).delete();
		new HttpUtils().download(apkUrl, apkPath, false, false, new RequestCallBack<File>() {
			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				if (install)
					install();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtil.show(context, "下载失败,请稍后重试", true);
			}
		});
	}

	private void install() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private void query(final boolean tellUser) {
		// A check the user asked for always runs; a background check is skipped while autoCheck is
		// false.
		if (!tellUser && !autoCheck)
			return;
		new Thread() {
			@Override
			public void run() {
				final boolean answered = fetch();
				if (tellUser)
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							report(answered);
						}
					});
			}
		}.start();
	}

	private boolean fetch() {
		try {
			JSONObject json = new JSONObject(AppUtils.httpGet(ApiUrls.getVersionUrl()));
			// Any error value other than "100000" leaves the kept fields as they were and counts
			// as no answer.
			if (!"100000".equals(json.getString("error")))
				return false;
			JSONObject item = json.getJSONArray("items").getJSONObject(0);
			int current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			versionName = item.optString("versionname");
			apkUrl = item.getString("url");
			info = item.optString("info");
			// A server version of "12" against an installed versionCode of 11 gives true, and "11"
			// gives false. A version that is not a number throws after the other three fields were
			// already updated, and fetch then returns false.
			newVersion = Integer.parseInt(item.getString("version")) > current;
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private void report(boolean answered) {
		if (!answered) {
			ToastUtil.show(context, "网络异常,请稍后重试", true);
		} else if (!newVersion) {
			ToastUtil.show(context, "已是最新版本", true);
		} else if (context instanceof Activity) {
			new AlertDialog.Builder(context).setTitle("发现新版本 " + versionName).setMessage(info)
					.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startUpdate(true, false);
						}
					}).setNegativeButton("以后再说", null).show();
		} else {
			startUpdate(true, false);
		}
	}
}
