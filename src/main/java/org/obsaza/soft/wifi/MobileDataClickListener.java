/*
 * Click handler for the mobile-data choice in UnUnited's popup. It closes the popup, turns mobile
 * data on, and then replaces UnUnited with the MobileData screen.
 */
package org.obsaza.soft.wifi;

import android.content.Intent;
import android.view.View;

import org.obsaza.soft.wifi.mobiledata.MobileData;

final class MobileDataClickListener implements View.OnClickListener {
    private UnUnited activity;

    MobileDataClickListener(UnUnited unUnited) {
        this.activity = unUnited;
    }

    public final void onClick(View view) {
        this.activity.popupWindow.dismiss();
        this.activity.setMobileDataEnabled(true);
        Intent intent = new Intent(this.activity.context, MobileData.class);
        // finish only schedules the close, so startActivity on the next line still launches
        // MobileData.
        this.activity.finish();
        this.activity.startActivity(intent);
    }
}
