/*
 * Posted to a layout, raises its height to half of StartActivity.screenHeight when its measured
 * height is smaller and sets match-parent width; with a screen height of 1920, a 700 px layout
 * becomes 960 px and a 1000 px one is left alone.
 */
package org.obsaza.soft.wifi.authentication;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.obsaza.soft.wifi.StartActivity;

final class LayoutHeightAdjuster implements Runnable {
    private final LinearLayout layout;

    LayoutHeightAdjuster(AuthenticationWiFi activity, LinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void run() {
        final ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        if (layout.getMeasuredHeight() < StartActivity.screenHeight / 2) {
            layoutParams.height = StartActivity.screenHeight / 2;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

            layout.setLayoutParams(layoutParams);
        }
    }
}
