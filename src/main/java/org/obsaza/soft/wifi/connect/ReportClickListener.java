/*
 * Click handler for the report entry. With a WiFi connection present, it opens the menu's report
 * popup for that network; otherwise it shows a toast asking the user to connect first.
 */
package org.obsaza.soft.wifi.connect;

import android.app.Service;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.util.ToastUtil;

/**
 * 提交数据
 */
final class ReportClickListener
        implements View.OnClickListener
{
    private WifiConnectMenu1 menu;

    ReportClickListener(WifiConnectMenu1 menu)
    {
        this.menu = menu;
    }

    @Override
    public final void onClick(View v)
    {
        // Only the view with id child_layout_report is handled; clicks from other views do
        // nothing.
        switch (v.getId())
        {
            case R.id.child_layout_report:
                WifiManager wifiManager = (WifiManager) menu.context.getSystemService(Service.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if(wifiInfo != null && wifiInfo.getSSID() != null && !wifiInfo.getSSID().equals("") && !wifiInfo.getSSID().equals("0x") && !wifiInfo.getSSID().equals("<unknown ssid>")){
                    // The SSID is passed with its quotes stripped; the BSSID is passed as
                    // returned.
                    String ssid = wifiInfo.getSSID().toString().replace("\"", "").trim();
                    String bssid = wifiInfo.getBSSID();
                    menu.reportPopup.showReport(ssid, bssid);
                }else{
                    ToastUtil.show(menu.context,"请先连接wifi", true);
                }

                break;
        }
    }
}
