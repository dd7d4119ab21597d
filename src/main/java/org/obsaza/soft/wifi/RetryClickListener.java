/*
 * Throttled retry button for UnUnited. A click counts only after scanInterval milliseconds have
 * passed since lastScanTime, and it then re-enables Wi-Fi if an earlier attempt failed.
 */
package org.obsaza.soft.wifi;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    private UnUnited activity;

    RetryClickListener(UnUnited unUnited) {
        this.activity = unUnited;
    }

    public final void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // Example: with scanInterval 3000 and lastScanTime 10000, a click at 12000 is ignored and
        // a click at 13000 is accepted.
        if (currentTimeMillis - this.activity.lastScanTime >= this.activity.scanInterval) {
            this.activity.lastScanTime = currentTimeMillis;
            if (this.activity.wifiOpenFailed) {
                this.activity.enableWifi();
                this.activity.wifiOpenFailed = false;
            }
        }
    }
}
