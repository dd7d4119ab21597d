/*
 * Turns Wi-Fi scan broadcasts into handler messages for WifiConnectActivity. Status 1 with a
 * non-empty "wifiinfo" list replaces the activity's wifiList and sends the list as message 1.
 * Status 1 with an empty list, or status -1, sends -1. Status -2 sends -2, and any other status
 * sends nothing.
 */
package org.obsaza.soft.wifi.connect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.util.List;

final class WifiStatusReceiver extends BroadcastReceiver
{
  private WifiConnectActivity connectActivity;
  private Handler handler;

  WifiStatusReceiver(WifiConnectActivity activity, Handler handler)
  {
    this.connectActivity = activity;
    this.handler = handler;
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    // A missing "status" extra defaults to -1 and is therefore handled as a failure.
    int status = intent.getIntExtra("status", -1);
    if (status == 1)
    {
      List wifiInfoList = intent.getExtras().getParcelableArrayList("wifiinfo");
      if ((wifiInfoList != null) && (wifiInfoList.size() > 0))
      {
        // The list is cleared and refilled in place, so other holders of wifiList see the new
        // entries.
        this.connectActivity.wifiList.clear();
        this.connectActivity.wifiList.addAll(wifiInfoList);
        Message message = new Message();
        message.obj = wifiInfoList;
        message.what = 1;
        this.handler.sendMessage(message);
        return;
      }
      this.handler.sendEmptyMessage(-1);
      return;
    }
    if (status == -1)
    {
      this.handler.sendEmptyMessage(-1);
      return;
    }
    if (status == -2)
    {
      this.handler.sendEmptyMessage(-2);
    }
  }
}
