/*
 * Handles the reply to the authentication submit request made through the xUtils HTTP client, for
 * StartAuthenticationWiFi. onStart shows the loading dialog. onSuccess parses the JSON "error"
 * field and either finishes the screen or forwards the code to the activity handler. onFailure
 * cancels the dialog and shows a failure toast.
 */
package org.obsaza.soft.wifi.authentication;

import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;
import org.obsaza.soft.wifi.util.ToastUtil;

//认证提交回调类
final class AuthSubmitCallback extends RequestCallBack<String> {

    private StartAuthenticationWiFi activity;

    AuthSubmitCallback(StartAuthenticationWiFi activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public final void onStart() {
        activity.loadingDialog.show();
    }

    @Override
    public final void onSuccess(ResponseInfo<String> response) {
        try {
            JSONObject result = new JSONObject(response.result);
            String error = result.getString("error");
            // The error value is compared as a string, so only "100000" counts as success. Any
            // value other than that and 100605 is sent as what 100606, and both codes reach the
            // same message case in AuthHandler.
            if (error.equals(String.valueOf(100000))) {
                ToastUtil.show(activity.getBaseContext(), "提交认证成功",
                        true);
                activity.finish();
            } else if (error.equals(String.valueOf(100605))) {
                Message message = new Message();
                message.obj = error;
                message.what = 100605;
                activity.handler.sendMessage(message);
            } else {
                Message message = new Message();
                message.obj = error;
                message.what = 100606;
                activity.handler.sendMessage(message);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This line is also reached after a JSON parse error, so every onSuccess path cancels the
        // loading dialog.
        activity.loadingDialog.cancel();
    }

    @Override
    public final void onFailure(HttpException error, String msg) {
        activity.loadingDialog.cancel();
        ToastUtil.show(activity.getBaseContext(), "提交认证失败",
                true);
    }
}
