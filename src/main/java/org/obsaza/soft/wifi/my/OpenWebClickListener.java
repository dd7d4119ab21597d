/*
 * Opens the banner's clickUrl in the WebViewUtil activity when the ad image is tapped, but only if
 * WifiListHeader.checkConnectionReady passes for the banner's context. clickUrl is read at click
 * time, so the latest setAd value is used.
 */
package org.obsaza.soft.wifi.my;

import android.content.Intent;
import android.view.View;

import org.obsaza.soft.wifi.connect.WifiListHeader;
import org.obsaza.soft.wifi.webutils.WebViewUtil;

final class OpenWebClickListener
        implements View.OnClickListener
{
    private AdBanner ad;

    OpenWebClickListener(AdBanner ad)
    {
        this.ad = ad;
    }

    @Override
    public final void onClick(View view)
    {
        if (WifiListHeader.checkConnectionReady(this.ad.context)) {
            Intent intent = new Intent(this.ad.context, WebViewUtil.class);
            intent.putExtra("url", this.ad.clickUrl);
            this.ad.activity.startActivity(intent);
        }
    }
}
