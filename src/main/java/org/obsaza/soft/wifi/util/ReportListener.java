/*
 * ReportSender passes the HTTP library's success and failure callbacks to these two methods
 * unchanged.
 */
package org.obsaza.soft.wifi.util;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/** The answer to a form sent by ReportSender, delivered on the main thread. */
public interface ReportListener {

	void onSuccess(ResponseInfo<String> responseInfo);

	void onFailure(HttpException error, String msg);
}
