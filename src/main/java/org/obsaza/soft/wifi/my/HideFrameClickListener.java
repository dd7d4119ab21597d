/*
 * Close-button handler for AdBanner that hides its frame. The views stay in place, so a later
 * AdBanner.show makes them visible again.
 */
package org.obsaza.soft.wifi.my;

import android.view.View;

final class HideFrameClickListener
        implements View.OnClickListener
{
    private AdBanner ad;

    HideFrameClickListener(AdBanner ad)
    {
        this.ad = ad;
    }

    @Override
    public final void onClick(View view)
    {
        this.ad.frame.setVisibility(View.GONE);
    }
}
