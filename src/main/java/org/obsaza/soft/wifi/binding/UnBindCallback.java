/*
 * Turns the reply to the final unbind request into a message for UnBindFinish's handler. An
 * "error" of "100000" becomes what=6, "100009" becomes what=999 and "100100" becomes what=1010,
 * each with a fixed text that UnBindFinishHandler shows as a toast. Any other code is sent as
 * what=1111 with the code string for ErrorCodeMessages.
 */
package org.obsaza.soft.wifi.binding;

import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.obsaza.soft.wifi.util.ReportListener;
import org.obsaza.soft.wifi.util.ToastUtil;

final class UnBindCallback implements ReportListener {

    private UnBindFinish finish;

    UnBindCallback(UnBindFinish finish) {
        this.finish = finish;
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
                // Message.obtain takes a message from the shared pool rather than allocating a new
                // one.
                Message message = Message.obtain();
                message.obj = "解绑成功";
                message.what = 6;
                finish.handler.sendMessage(message);
            } else if (error.equals(String.valueOf(100009))) {
                Message message = Message.obtain();
                message.obj = "解除手机号码失败";
                message.what = 999;
                finish.handler.sendMessage(message);
            } else if (error.equals(String.valueOf(100100))) {
                Message message = Message.obtain();
                message.obj = "操作失败，请联系客服";
                message.what = 1010;
                finish.handler.sendMessage(message);
            } else {
                Message message = Message.obtain();
                message.obj = error;
                message.what = 1111;
                finish.handler.sendMessage(message);
            }
        } catch (JSONException e) {
            // Unparseable bodies or a missing "error" field are only printed, and no message is
            // sent.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        // A network failure only shows a toast and sends no message.
        ToastUtil.showToast(finish.context, "网络异常,请稍后重试", true);
    }
}
