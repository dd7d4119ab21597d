/*
 * Requests an SMS verification code for activity.phone with a blocking HTTP POST, so it must run
 * off the main thread, and hands the outcome to the activity handler. The reply's "error" value
 * selects the message code. 100000 becomes what 10, which starts the countdown and shows the
 * notice. The four known error codes are posted with the same number as what, and any other value
 * is posted as 1111. The raw error string travels in msg.obj for the handler's message display.
 */
package org.obsaza.soft.wifi.authentication;

import android.os.Message;
import android.util.Log;

import com.tencent.connect.dataprovider.AppUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.obsaza.soft.wifi.util.ApiUrls;

//获取验证码请求任务处理类
final class SendCodeTask implements Runnable {
    /**
     * Posts the reply of the "getcode2" request to activity.handler, at most one message per
     * run. If the reply has no "error" key or is not JSON, nothing is posted.
     */
    private StartAuthenticationWiFi activity;

    SendCodeTask(StartAuthenticationWiFi activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The signature from the activity's signer is sent along with the action name and the
        // phone. AppUtils.prepareParams then returns the map that is actually posted.
        String sign = activity.signer.getSign();
        String url = ApiUrls.getShopViewUrl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("act", "getcode2");
        params.put("sign", sign);
        params.put("phone", activity.phone);
        params = AppUtils.prepareParams(url, params);
        Log.e("绑定手机验证码URl:", url);
        final String result = AppUtils.httpPost(url, params);
        Log.e("绑定手机验证码result", result);
        try {
            JSONObject object = new JSONObject(result);
            String error = object.getString("error");
            if (error.equals(String.valueOf(100000))) {
                Message message = new Message();
                message.obj = "正确";
                message.what = 10;
                activity.handler.sendMessage(message);
            } else if (error.equals(String.valueOf(100402))) {
                Message message = new Message();
                message.obj = error;
                message.what = 100402;
                activity.handler.sendMessage(message);
            } else if (error.equals(String.valueOf(100405))) {
                Message message = new Message();
                message.obj = error;
                message.what = 100405;
                activity.handler.sendMessage(message);
            } else if (error.equals(String.valueOf(100009))) {
                Message message = new Message();
                message.obj = error;
                message.what = 100009;
                activity.handler.sendMessage(message);
            } else if (error.equals(String.valueOf(100100))) {
                Message message = new Message();
                message.obj = error;
                message.what = 100100;
                activity.handler.sendMessage(message);
            } else {
                Message message = new Message();
                message.obj = error;
                message.what = 1111;
                activity.handler.sendMessage(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
