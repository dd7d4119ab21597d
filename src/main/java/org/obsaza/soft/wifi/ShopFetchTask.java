/*
 * Fetches nearby shop Wi-Fi entries for the last known location, reports the outcome to a Handler,
 * and then caches each shop's icon on disk. It builds a query URL from the location, province code
 * and city code stored in WifiConnectActivity, performs a GET and parses the JSON reply into
 * WifiInfoNet objects with Gson. The handler receives what 10000 with the list on success, -1 when
 * the request fails, and 100004 when the reply has any other error code or cannot be parsed.
 */
package org.obsaza.soft.wifi;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.tencent.connect.dataprovider.AppUtils;

import java.io.File;
import java.util.List;

import org.json.JSONObject;
import org.obsaza.soft.wifi.bean.WifiInfoNet;
import org.obsaza.soft.wifi.connect.WifiConnectActivity;
import org.obsaza.soft.wifi.util.ApiUrls;
import org.obsaza.soft.wifi.util.StoragePaths;

public final class ShopFetchTask implements Runnable {
    private Handler handler;

    /**
     * The context argument is not kept; only the handler is used.
     */
    public ShopFetchTask(Context context, Handler handler) {
        this.handler = handler;
    }

    public final void run() {
        // WifiConnectActivity.lastLocation must already be set, or this line throws before any
        // message is sent.
        String latitude = String.valueOf(WifiConnectActivity.lastLocation.latitude);
        String longitude = String.valueOf(WifiConnectActivity.lastLocation.longitude);
        StringBuilder stringBuilder = new StringBuilder();
        // The latitude is appended right after getWifiAroundUrl, so that URL supplies the first
        // parameter name. The lon, province and city parameters follow it.
        stringBuilder.append(ApiUrls.getWifiAroundUrl()).append(latitude).append("&lon=").append(longitude).append("&province=").append(WifiConnectActivity.provinceCode).append("&city=").append(WifiConnectActivity.cityCode);
        String url = AppUtils.escapeUrl(stringBuilder.toString());
        String body = AppUtils.httpGet(url);
        // A body of "-1" signals a failed request: the handler gets what -1 and no parsing is
        // tried.
        if (body.equals("-1")) {
            this.handler.sendEmptyMessage(-1);
            return;
        }
        try {
            JSONObject json = new JSONObject(body);
            // Only error code 100000 counts as success; any other code falls through to what
            // 100004.
            if (json.getString("error").equals(String.valueOf(100000))) {
                List<WifiInfoNet> wifiInfoList = new Gson().fromJson(json.getString("items"), new WifiInfoListToken(this).getType());
                Message message = new Message();
                message.what = 10000;
                message.obj = wifiInfoList;
                // The list is delivered before any icon download starts, so the handler does not
                // wait for the icons.
                this.handler.sendMessage(message);
                HttpUtils httpUtils = new HttpUtils();
                for (WifiInfoNet wifiInfoNet : wifiInfoList) {
                    String iconUrl = wifiInfoNet.getShop_ico() == null ? null : wifiInfoNet.getShop_ico().trim();
                    // Entries whose icon URL is missing, blank or has no slash are skipped,
                    // because the file name is taken from the text after the last slash.
                    if (!(iconUrl == null || iconUrl.equals("") || iconUrl.lastIndexOf("/") == -1)) {
                        // Download the shop icon only if it is not cached yet
                        if (!new File(StoragePaths.storeLogoDir + iconUrl.substring(iconUrl.lastIndexOf("/") + 1)).exists()) {
                            // For an icon URL ending in "shops/a1.png", the file is saved as
                            // storeLogoDir + "a1.png".
                            httpUtils.download(iconUrl, StoragePaths.storeLogoDir + iconUrl.substring(iconUrl.lastIndexOf("/") + 1), new IconDownloadCallback(this));
                        }
                    }
                }
                return;
            }
            this.handler.sendEmptyMessage(100004);
        } catch (Exception e) {
            e.printStackTrace();
            // A JSON or Gson failure ends here with the same code 100004 as a bad error value. An
            // exception thrown in the icon loop also lands here, after the list message has
            // already been sent.
            this.handler.sendEmptyMessage(100004);
        }
    }
}
