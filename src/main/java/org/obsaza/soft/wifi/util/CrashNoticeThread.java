/*
 * Prepares a Looper on a new thread so the crash toast can be shown there, then loops so the toast
 * stays up until the process is killed.
 */
package org.obsaza.soft.wifi.util;

import android.os.Looper;

final class CrashNoticeThread extends Thread {

	private CrashHandler crashHandler;

	CrashNoticeThread(CrashHandler crashHandler) {
		this.crashHandler = crashHandler;
	}
	
	@Override
	public final void run() {
		Looper.prepare();
		ToastUtil.showToast(this.crashHandler.context, "很抱歉，程序出现异常，即将退出。", true);
		Looper.loop();
	}
}
