package org.obsaza.soft.wifi.view;

import android.view.View;

/**
 * Click listener that only reads the clicked view's id.
 */
final class ClickIdLogger implements View.OnClickListener {
    ClickIdLogger(OpenWifiLayout parent) {
    }

    /**
     * Reads the clicked view's id and discards it, so a click has no other effect.
     */
    @Override
    public final void onClick(View view) {
        view.getId();
    }
}
