/*
 * Handler for StartActivity messages. what 2000 opens the next activity and records that the first
 * launch is over, 2001 finishes StartActivity, and any other code is ignored.
 */
package org.obsaza.soft.wifi;

import android.os.Handler;
import android.os.Message;

final class StartHandler extends Handler {
    private StartActivity activity;

    StartHandler(StartActivity startActivity) {
        this.activity = startActivity;
    }

    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 2000:
                this.activity.openNextActivity();
                // The first-launch flag is cleared only after openNextActivity returns.
                this.activity.configStore.setFirstLaunch(false);
                return;
            case 2001:
                this.activity.finish();
                return;
            default:
                return;
        }
    }
}
