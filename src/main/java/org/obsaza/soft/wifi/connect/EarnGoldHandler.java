package org.obsaza.soft.wifi.connect;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.text.DecimalFormat;
import java.util.Date;

import org.obsaza.soft.wifi.util.ToastUtil;

/**
 * what 0 comes every second while the connected network is shared: counts the online time and
 * broadcasts it with the gold it earns to WifiConnectMenu3. what 1 = a claim of arg1 points was
 * accepted, 2 = the timer failed the tamper check, 3 = the claim could not be made (obj = text).
 */
final class EarnGoldHandler extends Handler {
	private EarnGoldService service;

	EarnGoldHandler(EarnGoldService service) {
		super(startLooper());
		this.service = service;
	}

	/** The ticker posted here (WifiStatusChecker) asks the server synchronously, so it runs off the main thread. */
	private static Looper startLooper() {
		HandlerThread thread = new HandlerThread("EarnGold");
		thread.start();
		return thread.getLooper();
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			long now = System.currentTimeMillis();
			if (service.startDate == null) {
				service.startDate = new Date(now);
				service.startMillis = now;
			}
			// The network time of the start is fetched once per count, for the tamper check.
			if (service.firstRun) {
				service.firstRun = false;
				new Thread(service.idleRunnable).start();
			}
			long elapsedMinutes = (now - service.startMillis) / 60000L;
			service.days = elapsedMinutes / (24L * 60L);
			service.hours = elapsedMinutes / 60L % 24L;
			service.minutes = elapsedMinutes % 60L;
			long points = service.minutes + service.hours * 60L + service.days * 24L * 60L;
			Intent intent = new Intent("broadcase.getgold.service");
			intent.putExtra("data", service.days + "天" + service.hours + "小时" + service.minutes + "分钟");
			intent.putExtra("gold", new DecimalFormat("00.00").format(points / 10.0));
			service.sendBroadcast(intent);
			break;
		case 1:
			// The claimed minutes are spent: the count starts again from now.
			ToastUtil.show(service.context, "领取成功,获得" + msg.arg1 + "积分", true);
			service.startDate = null;
			service.netStartMillis = -1L;
			service.lastNetMillis = -1L;
			service.firstRun = true;
			break;
		case 2:
			ToastUtil.show(service.context, "计时异常,本次计时作废", true);
			service.resetState();
			service.startTicker();
			break;
		case 3:
			ToastUtil.show(service.context, String.valueOf(msg.obj), true);
			break;
		default:
			break;
		}
	}
}
