/*
 * Sends an already URL-encoded crash report. It appends the report to the crash report URL from
 * ApiUrls, issues an HTTP GET and logs the response.
 */
package org.obsaza.soft.wifi.util;

import android.util.Log;

import com.tencent.connect.dataprovider.AppUtils;

final class LogUploadTask implements Runnable {

	private final String message;

    LogUploadTask(CrashHandler crashHandler, String message) {
        this.message = message;
    }

    @Override
    public final void run() {
    	String result = AppUtils.httpGet(new StringBuilder().append(ApiUrls.getCrashReportUrl()).append(message).toString());
    	Log.i("re", result);
    }
}
