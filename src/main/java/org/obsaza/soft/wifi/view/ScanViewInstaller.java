package org.obsaza.soft.wifi.view;

import android.view.View;

/**
 * Hides the center image layout and adds a RadarView overlay
 * with the animated ring effect.
 */
final class ScanViewInstaller implements Runnable {
    private OpenWifiLayout container;

    ScanViewInstaller(OpenWifiLayout parent) {
        this.container = parent;
    }

    /**
     * Each run adds a fresh RadarView to openFrameLayout and stores it in overlay, replacing
     * whatever reference overlay held before.
     */
    @Override
    public final void run() {
        this.container.centerImgLayout.setVisibility(View.GONE);
        this.container.overlay = new RadarView(this.container.getContext());
        this.container.openFrameLayout.addView(this.container.overlay);
    }
}
