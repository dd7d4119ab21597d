/*
 * Adapts a ReportListener reply for YiBaoTongWJMiMa. On success it passes the stored request code
 * and the response body to YiBaoTongWJMiMa.handleResponse, which decides what follows.
 */
package org.obsaza.soft.wifi.binding;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.obsaza.soft.wifi.util.ToastUtil;
import org.obsaza.soft.wifi.util.ReportListener;

/**
 * 忘记密码修改回调处理类
 */
final class PasswordChangeCallback implements ReportListener {
    /**
     * Tells handleResponse which request this reply belongs to; it is fixed at construction.
     */
    private final int type;
    private YiBaoTongWJMiMa activity;

    PasswordChangeCallback(YiBaoTongWJMiMa activity, int requestCode) {
        this.activity = activity;
        type = requestCode;
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        // A failure only shows a message. handleResponse is not called.
        ToastUtil.show(activity.context, "网络异常,请稍后重试",
                true);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        YiBaoTongWJMiMa.handleResponse(activity, type, responseInfo.result);
    }
}
