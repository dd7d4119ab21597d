/*
 * Turns the server's reply to a bind request into a message for BindCodeUI's handler. A JSON
 * "error" field of "100000" becomes what=6 with a success text; any other value becomes what=8 and
 * carries the code. A network failure shows a toast and sends nothing.
 */
package org.obsaza.soft.wifi.binding;

import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.obsaza.soft.wifi.util.ReportListener;
import org.obsaza.soft.wifi.util.ToastUtil;

final class BindCallback implements ReportListener {

    private BindCodeUI ui;

    BindCallback(BindCodeUI ui) {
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
                message.obj = "绑定成功";
                message.what = 6;
                ui.handler.sendMessage(message);
            } else {
                Message message = new Message();
                message.obj = error;
                message.what = 8;
                ui.handler.sendMessage(message);
            }
        } catch (JSONException e) {
            // If the body isn't JSON or lacks "error", the exception is only printed and no
            // message reaches the handler.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        ToastUtil.showToast(ui.activity, "网络异常,请稍后重试", true);
    }
}
