/*
 * Receives the results of shop icon downloads and ignores both success and failure. The
 * constructor argument is not kept.
 */
package org.obsaza.soft.wifi;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

final class IconDownloadCallback extends RequestCallBack<File> {
    IconDownloadCallback(ShopFetchTask shopFetchTask) {
    }

    public final void onSuccess(ResponseInfo<File> responseInfo) {
    }

    public final void onFailure(HttpException error, String msg) {
    }
}
