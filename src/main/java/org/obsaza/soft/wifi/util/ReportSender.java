/*
 * Each sendReport call makes a new HttpUtils and puts the map's entries into the POST body as
 * name-value pairs through AppUtils. It then forwards the library's callbacks to the listener,
 * which must not be null because it is called without a check.
 */
package org.obsaza.soft.wifi.util;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.tencent.connect.dataprovider.AppUtils;

import java.util.Map;

/** Sends a form to the app server in the background (POST) and hands the answer to a ReportListener. */
public final class ReportSender {

	public void sendReport(String url, Map<String, String> params, final ReportListener listener) {
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter(AppUtils.toNameValuePairs(params));
		new HttpUtils().send(HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				listener.onSuccess(responseInfo);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				listener.onFailure(error, msg);
			}
		});
	}
}
