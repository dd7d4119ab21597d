/*
 * Stores the shared Wi-Fi entries delivered by a message and refreshes the connect screen. On code
 * 10000 it takes each WifiInfoNet with a real password, converts it to a WifiInfoDB and saves it.
 * It then rescans and updates the refresh text. Code 10004 only logs. After every message the
 * geo-request flag is cleared, and networking is switched off when showContent is set.
 */
package org.obsaza.soft.wifi.connect;

import android.os.Handler;
import android.os.Message;

import com.tencent.connect.dataprovider.AppUtils;

import java.util.List;

import org.obsaza.soft.wifi.bean.WifiInfoDB;
import org.obsaza.soft.wifi.bean.WifiInfoNet;
import org.obsaza.soft.wifi.database.WifiInfoDatabase;
import org.obsaza.soft.wifi.util.StoragePaths;

final class WifiListHandler extends Handler
{
  private WifiInfoDatabase wifiInfoStore;
  private WifiConnectActivity connectActivity;

  WifiListHandler(WifiConnectActivity activity)
  {
    this.connectActivity = activity;
  }

  @Override
  public final void handleMessage(Message message)
  {
    // The database instance is fetched again on each message rather than kept from construction.
    this.wifiInfoStore = WifiInfoDatabase.getInstance(this.connectActivity.context);
    super.handleMessage(message);
    this.connectActivity.setGeoRequested(false);
    switch (message.what)
    {
    case 10000:
    {
      List wifiList = (List)message.obj;
      if ((wifiList != null) && (wifiList.size() > 0))
      {
        for (int i = 0; i < wifiList.size(); i++)
        {
          WifiInfoNet net = (WifiInfoNet)wifiList.get(i);
          String psk = net.getPsk();
          // Only entries with a real shared password are stored
          if ((psk == null) || (psk.equals("")) || (psk.contains("id:")))
            continue;
          WifiInfoDB db = new WifiInfoDB();
          // SSID, MAC and password each go through decodePwd before storage.
          db.setSSID(WifiInfoDatabase.decodePwd(net.getSsid()));
          db.setBSSID(WifiInfoDatabase.decodePwd(net.getMac()));
          db.setPWD(WifiInfoDatabase.decodePwd(net.getPsk()));
          db.setIsShare("true");
          db.setLink(net.getLinks());
          db.setReport(net.getReports());
          db.setAuthentication(net.getAuthentication());
          String shopIco = net.getShop_ico();
          db.setShop_ico(shopIco);
          // The icon path is storeLogoDir plus the text after the last "/", so "/img/a.png" gives
          // "a.png". A name without "/" gives lastIndexOf -1 and keeps the whole string.
          if ((shopIco == null) || (shopIco.equals("")))
            db.setShop_ico_path("");
          else
            db.setShop_ico_path(StoragePaths.storeLogoDir + shopIco.substring(1 + shopIco.lastIndexOf("/")));
          this.wifiInfoStore.saveWifiInfo(db);
        }
        // The rescan runs only when the list was non-empty, even if every entry was skipped.
        this.connectActivity.rescan();
        this.connectActivity.setRefreshText();
      }
      break;
    }
    case 10004:
      AppUtils.logDebug("Alex", "geo fail", true);
      break;
    default:
      break;
    }
    // This runs after every message code, not only after a successful list.
    if (this.connectActivity.showContent)
    {
      this.connectActivity.networkUtil.setNetworkEnabled(false, false);
      this.connectActivity.toggleMobileData(false);
    }
  }
}
