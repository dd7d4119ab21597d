/*
 * Process-wide handler for uncaught exceptions. init stores the context, keeps the previous
 * default handler and installs this one. On a crash it starts a toast thread and collects the
 * package version and Build fields into the shared deviceInfo map. It appends that map and the
 * stack trace to a per-day file when the SD card is mounted, and sends a URL-encoded JSON copy
 * through LogUploadTask. It then waits two seconds and kills the process.
 */
package org.obsaza.soft.wifi.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.tencent.connect.dataprovider.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	Context context;

	private static CrashHandler instance;

	private Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler() {

	}

	public static CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	/**
	 * Must run before any crash, because collectDeviceInfo and the toast thread read the context
	 * stored here.
	 */
	public void init(Context ctx) {
		context = ctx;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		boolean handled;
		// Only a null throwable is passed back to the earlier handler. Every real exception is
		// handled here and ends in killProcess.
		if (ex == null) {
			handled = false;
		} else {
			new CrashNoticeThread(this).start();
			collectDeviceInfo(context); // 收集设备信息
			saveCrashInfo(ex); // 保存错误报告，同时把错误报告发送到服务端
			handled = true;
		}
		if (!handled && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				// The pause gives the toast thread and the upload thread time to run before the
				// process is killed.
				Thread.sleep(2000L);
			} catch (InterruptedException e) {
				Log.e("CrashHandler", "error : ", e);
			}
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	private Map<String, String> deviceInfo = new HashMap<String, String>();

	/**
	 * 收集设备参数信息
	 */
	private void collectDeviceInfo(Context ctx) {
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				String versionName = pi.versionName == null ? "null"
						: pi.versionName;
				String versionCode = pi.versionCode + "";
				deviceInfo.put("versionName", versionName);
				deviceInfo.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("CrashHandler",
					"an error occured when collect package info", e);
		}
		// Reads every static field of Build by reflection, keyed by field name. A field that fails
		// to read is logged and skipped.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				deviceInfo.put(field.getName(), field.get(null).toString());
				Log.d("CrashHandler",
						new StringBuilder().append(field.getName()).append(" : ")
						.append(field.get(null)).toString());
			} catch (Exception e) {
				Log.e("CrashHandler",
						"an error occured when collect crash info", e);
			}
		}
	}

	private DateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
	private DateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * 保存错误信息到文件中
	 *
	 * @return 返回文件名称
	 */
	private String saveCrashInfo(Throwable ex) {
		StringBuffer json = new StringBuffer();

		deviceInfo.put("IMEI", SystemInfoHelper.getDeviceKey(context));

		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		String result = writer.toString();
		// Line breaks in the trace become "</br>" markers so the whole trace fits in one map
		// value. "\n\t" is replaced first, which drops the tab before each frame. The text file
		// turns the markers back into newlines; the JSON keeps them.
		result = result.replace("\n\t", "</br>");
		result = result.replace("\n", "</br>");

		String time = timeFormat.format(new Date());
		deviceInfo.put("time", time);
		deviceInfo.put("ERRORINFO", result);

		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			value = value.replace("</br>", "\n");
			// Each entry is written as key=value plus a line break and indentation, in HashMap
			// iteration order.
			sb.append(key + "=" + value + "\n\r\t\t\t");
		}
		sb.append("\n\r\n\r\n\r");

		String day = dayFormat.format(new Date());
		// One file per calendar day. It is opened in append mode, so several crashes on the same
		// day collect in one file.
		String fileName = new StringBuilder().append(day).append(".txt").toString();
		if (AppUtils.isSdCardMounted()) {
			String path = StoragePaths.errorLogDir;

			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			try {
				FileOutputStream fos = new FileOutputStream(new StringBuilder().append(path)
						.append(fileName).toString(), true);
				fos.write(sb.toString().getBytes());
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Log.e("DEBUG", sb.toString());

		// Builds a flat JSON object by hand. Every pair ends with a comma, and the last comma is
		// removed just below.
		json.append("{");
		for (Map.Entry entry : deviceInfo.entrySet()) {
			String key = new StringBuilder().append("\"").append((String) entry.getKey()).append("\":").toString();
			String value = new StringBuilder().append("\"").append((String) entry.getValue()).append("\",").toString();
			json.append(key);
			json.append(value);
		}
		json = json.delete(json.length() - 1, json.length());
		json.append("}");
		String encoded;
		try {
			// If encoding throws, no upload starts and null is returned instead of the file name.
			encoded = AppUtils.urlEncode(json.toString());
			new Thread(new LogUploadTask(this, encoded), "re").start();
		} catch (Exception e) {
			Log.e("CrashHandler",
					"an error occured while writing file...", e);
			fileName = null;
		}
		return fileName;
	}

}
