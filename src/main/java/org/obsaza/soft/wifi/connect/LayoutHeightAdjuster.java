package org.obsaza.soft.wifi.connect;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.obsaza.soft.wifi.StartActivity;

/**
 * 调整布局
 */
final class LayoutHeightAdjuster
        implements Runnable
{
    private final LinearLayout layout;

    LayoutHeightAdjuster(WifiConnectMenu1 paramWifiConnectMenu, LinearLayout paramLinearLayout)
    {
        this.layout = paramLinearLayout;
    }

    @Override
    public final void run()
    {
        ViewGroup.LayoutParams localLayoutParams = this.layout.getLayoutParams();
        // Sets a minimum height of half the screen, e.g. 1920 px tall gives at least 960 px. A
        // layout that has not been measured reads 0 and is always raised.
        if (this.layout.getMeasuredHeight() < StartActivity.screenHeight / 2)
        {
            localLayoutParams.height = (StartActivity.screenHeight / 2);
            // -1 is MATCH_PARENT.
            localLayoutParams.width = -1;
            this.layout.setLayoutParams(localLayoutParams);
        }
    }
}
