/*
 * Click handler that restarts UnUnited: it finishes the current instance, launches a fresh one and
 * closes the popup window.
 */
package org.obsaza.soft.wifi;

import android.content.Intent;
import android.view.View;

final class RestartClickListener implements View.OnClickListener {
    private UnUnited activity;

    RestartClickListener(UnUnited unUnited) {
        this.activity = unUnited;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(this.activity.getBaseContext(), UnUnited.class);
        this.activity.finish();
        this.activity.startActivity(intent);
        // The popup is dismissed only after the restart has been requested.
        this.activity.popupWindow.dismiss();
    }
}
