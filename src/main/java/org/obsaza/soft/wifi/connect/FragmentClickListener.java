/*
 * Handles the buttons of the activity's content overlay. Cancel only hides it, while the wifi
 * button first checks for a newer app version and then hides it. Both paths clear the static
 * guideEnabled flag.
 */
package org.obsaza.soft.wifi.connect;

import android.view.View;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.util.ToastUtil;

final class FragmentClickListener implements View.OnClickListener
{
  private WifiConnectActivity activity;

  FragmentClickListener(WifiConnectActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    switch (view.getId())
    {
    default:
      return;
    case R.id.wififragment_cancle:
      this.activity.contentLayout.setVisibility(View.GONE);
      WifiConnectActivity.guideEnabled = false;
      return;
    // This case is empty, so control leaves the switch and runs the update check below.
    case R.id.wififragment_wifi:
    }
    if (this.activity.networkUtil.hasNewVersion())
    {
      this.activity.networkUtil.startUpdate(true, false);
    }
    else
    {
      ToastUtil.showToast(this.activity.context, "最新版本", true);
    }
    this.activity.contentLayout.setVisibility(View.GONE);
    WifiConnectActivity.guideEnabled = false;
  }
}
