package org.obsaza.soft.wifi.mobiledata;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Battery use per app, estimated from the CPU time (/proc/<pid>/stat, user + system) of the
 * running app processes: each app's share of the CPU time used. Shares below the threshold are
 * left out. sourceType tells where the figures came from: 1 = the system's record file, 2 = CPU
 * time (the only source an app can read).
 */
public final class PowerStatsCollector {
	private Activity activity;
	private double threshold = 0;
	public int sourceType = 2;

	public PowerStatsCollector(Activity activity) {
		this.activity = activity;
	}

	public void setThreshold(double threshold) {
		this.threshold = threshold;
	}

	public List<PowerUsageItem> loadUsageItems() {
		Map<String, Long> cpuByPackage = new HashMap<String, Long>();
		long total = 0;
		List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) activity
				.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
		for (int i = 0; processes != null && i < processes.size(); i++) {
			ActivityManager.RunningAppProcessInfo process = processes.get(i);
			long cpu = readCpuTime(process.pid);
			if (cpu <= 0 || process.pkgList == null || process.pkgList.length == 0) {
				continue;
			}
			String pkg = process.pkgList[0];
			Long before = cpuByPackage.get(pkg);
			cpuByPackage.put(pkg, cpu + (before == null ? 0 : before));
			total += cpu;
		}
		PackageManager pm = activity.getPackageManager();
		List<PowerUsageItem> items = new ArrayList<PowerUsageItem>();
		for (Map.Entry<String, Long> entry : cpuByPackage.entrySet()) {
			double share = (double) entry.getValue() / total;
			if (share < threshold) {
				continue;
			}
			String label = null;
			Drawable icon = null;
			try {
				ApplicationInfo info = pm.getApplicationInfo(entry.getKey(), 0);
				label = info.loadLabel(pm).toString();
				icon = info.loadIcon(pm);
			} catch (PackageManager.NameNotFoundException e) {
				label = entry.getKey();
			}
			items.add(new PowerUsageItem(label, icon, PowerUsageType.APP, share * 100));
		}
		Collections.sort(items);
		return items;
	}

	/** utime + stime in clock ticks, the 14th and 15th fields of /proc/<pid>/stat; 0 if unreadable. */
	private static long readCpuTime(int pid) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/" + pid + "/stat"));
			String line = reader.readLine();
			// The process name (field 2) may hold spaces, so fields are counted after its ')'.
			String[] fields = line.substring(line.lastIndexOf(')') + 2).split(" ");
			return Long.parseLong(fields[11]) + Long.parseLong(fields[12]);
		} catch (Exception e) {
			return 0;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
