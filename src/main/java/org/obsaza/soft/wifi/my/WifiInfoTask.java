/*
 * Fetches score info for the exchange screen by posting a wifiinfo request to the wifi entry URL,
 * with the sign stored under WiFi_sign. The result goes to the exchange's updateHandler. The
 * literal reply "-1" becomes message 2, which brings back the retry view. Any other reply is
 * passed as text in message 1 for ExchangeHandler to parse.
 */
package org.obsaza.soft.wifi.my;

import android.os.Message;

import com.tencent.connect.dataprovider.AppUtils;

import java.util.HashMap;

import org.obsaza.soft.wifi.util.ApiUrls;

/**
 * Loads the account's score info and posts the result to the exchange handler.
 */
final class WifiInfoTask
        implements Runnable
{
    private CreditsExchange exchange;

    WifiInfoTask(CreditsExchange exchange)
    {
        this.exchange = exchange;
    }

    @Override
    public final void run()
    {
        String sign = this.exchange.wifiConfig.getString("WiFi_sign", null);
        String url = ApiUrls.getWifiEntryUrl();
        HashMap<String, String> map = new HashMap<>();
        map.put("act", "wifiinfo");
        map.put("sign", sign);
        HashMap<String, String> params = AppUtils.prepareParams(url, map);
        String result = AppUtils.httpPost(url, params);
        if (result.equals("-1")) {
            Message message = new Message();
             message.what = 2;
             this.exchange.updateHandler.sendMessage(message);
        } else {
            Message message = new Message();
            message.obj = result;
            message.what = 1;
            this.exchange.updateHandler.sendMessage(message);
        }
    }
}
