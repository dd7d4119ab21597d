/*
 * Writes the object carried by each message into the menu's time label.
 */
package org.obsaza.soft.wifi.connect;

import android.os.Handler;
import android.os.Message;

final class StatusMessageHandler extends Handler {
    private WifiConnectMenu3 menu;

    StatusMessageHandler(WifiConnectMenu3 menu) {
        super();
        this.menu = menu;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        // msg.obj must be non-null, since toString is called on it.
        menu.timeText.setText(msg.obj.toString());
        menu.timeText.setText(msg.obj.toString());
    }
}
