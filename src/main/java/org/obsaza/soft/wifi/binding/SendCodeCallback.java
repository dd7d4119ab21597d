/*
 * Translates the server reply to a send-code request into a handler message for BindCodeUI. A JSON
 * "error" of "100000" becomes what=10, which starts the countdown. The codes 100404, 100405,
 * 100009 and 100100 are sent with that same number as what, and every other value becomes
 * what=1111. In each non-success case, obj carries the code string that BindCodeHandler passes to
 * ErrorCodeMessages.
 */
package org.obsaza.soft.wifi.binding;

import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.obsaza.soft.wifi.util.ReportListener;
import org.obsaza.soft.wifi.util.ToastUtil;

final class SendCodeCallback implements ReportListener {

    private BindCodeUI ui;

    SendCodeCallback(BindCodeUI ui) {
        this.ui = ui;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        JSONObject jsonObject;
        try {
            //得到解析对象
            jsonObject = new JSONObject(responseInfo.result);
            //需要解析的字段
            String error = jsonObject.getString("error");
            if (error.equals(String.valueOf(100000))) {
                Message message = new Message();
                message.obj = "正确";
                message.what = 10;
                ui.handler.sendMessage(message);
            } else if (error.equals(String.valueOf(100404))) {
                Message message = new Message();
                message.obj = error;
                message.what = 100404;
                ui.handler.sendMessage(message);
            } else if (error.equals(String.valueOf(100405))) {
                Message message = new Message();
                message.obj = error;
                message.what = 100405;
                ui.handler.sendMessage(message);
            } else if (error.equals(String.valueOf(100009))) {
                Message message = new Message();
                message.obj = error;
                message.what = 100009;
                ui.handler.sendMessage(message);
            } else if (error.equals(String.valueOf(100100))) {
                Message message = new Message();
                message.obj = error;
                message.what = 100100;
                ui.handler.sendMessage(message);
            } else {
                // Example: error "100500" matches no branch and is sent as what=1111, where the
                // handler stops the countdown and re-enables the button.
                Message message = new Message();
                message.obj = error;
                message.what = 1111;
                ui.handler.sendMessage(message);
            }
        } catch (JSONException e) {
            // A malformed body or a missing "error" field is only printed; no message is sent.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        // A network failure only shows a toast; BindCodeHandler doesn't run.
        ToastUtil.showToast(ui.activity, "网络异常,请稍后重试", true);
    }
}
