/*
 * Turns the reply to an unbind code request into a message for UnBindCodeUI's handler. An "error"
 * of "100000" becomes what=8, which starts the countdown and notice dialog. The codes 100404,
 * 100402 and 100403 are sent with that number as what so the handler resets the button text, and
 * any other code goes as what=1111. Every message carries the code string in obj.
 */
package org.obsaza.soft.wifi.binding;

import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.obsaza.soft.wifi.util.ReportListener;
import org.obsaza.soft.wifi.util.ToastUtil;

final class UnBindCodeCallback implements ReportListener {

    private UnBindCodeUI ui;

    UnBindCodeCallback(UnBindCodeUI ui) {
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
                message.obj = error;
                message.what = 8;
                ui.handler.sendMessage(message);
            } else if (error.equals(String.valueOf(100404))) {
                Message message = new Message();
                message.obj = error;
                message.what = 100404;
                ui.handler.sendMessage(message);
            } else if (error.equals(String.valueOf(100402))) {
                Message message = new Message();
                message.obj = error;
                message.what = 100402;
                ui.handler.sendMessage(message);
            } else if (error.equals(String.valueOf(100403))) {
                Message message = new Message();
                message.obj = error;
                message.what = 100403;
                ui.handler.sendMessage(message);
            } else {
                // Example: "100401" matches no branch, so the handler shows its message without
                // touching the button.
                Message message = new Message();
                message.obj = error;
                message.what = 1111;
                ui.handler.sendMessage(message);
            }
        } catch (JSONException e) {
            // A malformed body is only printed, and no message is sent.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        // A network failure only shows a toast and skips the handler.
        ToastUtil.showToast(ui.context, "网络异常,请稍后重试", true);
    }
}
