/*
 * Runnable that opens WifiConnectActivity from UnUnited and passes along the activity's Wi-Fi list
 * when there is one. It then finishes UnUnited so that UnUnited leaves the back stack.
 */
package org.obsaza.soft.wifi;

import android.content.Intent;

import org.obsaza.soft.wifi.connect.WifiConnectActivity;

final class LaunchConnectTask implements Runnable {
    private UnUnited activity;

    LaunchConnectTask(UnUnited unUnited) {
        this.activity = unUnited;
    }

    public final void run() {
        Intent intent = new Intent(this.activity.getBaseContext(), WifiConnectActivity.class);
        // When the list is null the extra is left out, so the receiving activity must cope with
        // its absence.
        if (this.activity.wifiInfoList != null) {
            intent.putParcelableArrayListExtra("ArrayList<WifiInfoParcelable>", this.activity.wifiInfoList);
        }
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
