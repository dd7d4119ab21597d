/*
 * Runnable that raises a layout's height to at least half of StartActivity's static screen height.
 */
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

    LayoutHeightAdjuster(WifiConnectMenu1 menu, LinearLayout layout)
    {
        this.layout = layout;
    }

    @Override
    public final void run()
    {
        ViewGroup.LayoutParams layoutParams = this.layout.getLayoutParams();
        // An unmeasured height of 0 always falls below the limit. Example: a screenHeight of 1920
        // gives a floor of 960, using integer division.
        if (this.layout.getMeasuredHeight() < StartActivity.screenHeight / 2)
        {
            layoutParams.height = (StartActivity.screenHeight / 2);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            this.layout.setLayoutParams(layoutParams);
        }
    }
}
