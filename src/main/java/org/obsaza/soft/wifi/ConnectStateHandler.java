/*
 * Reacts to connection-state messages on behalf of UnUnited. A failure state (FALSE or
 * DISCONNECTED) sets the wifiOpenFailed flag, and a later success state (TRUE or CONNECTED) calls
 * enableWifi and clears the flag.
 */
package org.obsaza.soft.wifi;

import android.os.Handler;
import android.os.Message;

import org.obsaza.soft.wifi.connect.ConnectionState;

final class ConnectStateHandler extends Handler {
    private UnUnited unitedActivity;

    ConnectStateHandler(UnUnited unUnited) {
        this.unitedActivity = unUnited;
    }

    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // message.obj must be a ConnectionState or null, because any other object type throws a
        // ClassCastException here.
        ConnectionState state = (ConnectionState) message.obj;
        if (state != null) {
            switch (state) {
                case FALSE:
                case DISCONNECTED:
                    this.unitedActivity.wifiOpenFailed = true;
                    break;
                case TRUE:
                case CONNECTED:
                    // The flag makes enableWifi run only on the first success after a failure, so
                    // repeated success messages do nothing.
                    if (this.unitedActivity.wifiOpenFailed) {
                        this.unitedActivity.enableWifi();
                        this.unitedActivity.wifiOpenFailed = false;
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
