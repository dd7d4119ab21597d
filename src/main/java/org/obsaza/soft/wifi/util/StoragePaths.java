/*
 * Every path hangs off one folder at the root of external storage. The static block creates all
 * the folders the first time any member of the class is used, and mkdirs leaves folders that
 * already exist alone.
 */
package org.obsaza.soft.wifi.util;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Folders and files of the app on the SD card; the folders are made when first used. */
public final class StoragePaths {

	public static final String basePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/YiDont_WiFi/";
	public static final String errorLogDir = basePath + "log/";
	/** The launch image lies in the base folder, where the start screen reads it (wifi_ad.png). */
	public static final String launchImgDir = basePath;
	public static final String storeLogoDir = basePath + "store/logo/";
	public static final String storeCertDir = basePath + "store/cert/";
	public static final String headPortraitDir = basePath + "head/";
	public static final String headBackgroundDir = basePath + "background/";
	public static final String speedTestDir = basePath + "speedtest/";
	public static final String pluginDir = basePath + "plugin/";
	public static final String appDownDir = basePath + "down/";
	public static final String notifDownDir = basePath + "download/";
	public static final String YIDONT_APK_PATH = appDownDir + "YiDont.apk";
	public static final String YIDONT_APK_TEMP_PATH = appDownDir + "YiDont.apk.tmp";
	/**
	 * The camera cache picture also lies in the base folder, which is why clearLaunchImages must
	 * skip it.
	 */
	public static final File imgCacheFile = new File(basePath + "img_cache.jpg");

	static {
		String[] dirs = { errorLogDir, launchImgDir, storeLogoDir, storeCertDir, headPortraitDir,
				headBackgroundDir, speedTestDir, pluginDir, appDownDir, notifDownDir };
		// The results of mkdirs are ignored, so a folder that could not be made only shows up when
		// a file is later written there.
		for (String dir : dirs)
			new File(dir).mkdirs();
	}

	private StoragePaths() {
	}

	/** Deletes the camera picture once it has been cropped. */
	public static void clearImgCache() {
		imgCacheFile.delete();
	}

	/** Deletes the launch images downloaded before (the pictures in launchImgDir), so only the newest one is kept. */
	public static void clearLaunchImages() {
		File[] files = new File(launchImgDir).listFiles();
		// listFiles gives null when the folder cannot be read, and then nothing is deleted. isFile
		// skips subfolders such as log/.
		if (files != null)
			for (File file : files)
				if (file.isFile() && !file.equals(imgCacheFile) && (file.getName().endsWith(".png") || file.getName().endsWith(".jpg")))
					file.delete();
	}

	/** A new file name for a picture, from the time. */
	public static String createImageFileName() {
		// Names have a resolution of one second, so two names made in the same second are equal.
		// Locale.US keeps the digits ASCII on every device.
		return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".png";
	}
}
