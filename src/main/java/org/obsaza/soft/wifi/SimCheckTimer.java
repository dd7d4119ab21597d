package org.obsaza.soft.wifi;

import android.os.CountDownTimer;
import android.telephony.TelephonyManager;

final class SimCheckTimer extends CountDownTimer {
    private UnUnited activity;

    /**
     * On timeout, the retry view is shown and wifiOpenFailed is set, so a later connected state or
     * retry re-enables Wi-Fi.
     */
    public final void onFinish() {
        this.activity.mainView.showCenterLayout();
        this.activity.wifiOpenFailed = true;
        this.activity.mainView.getNoWifiLayout().setVisibility(0);
        // SIM states 0 (unknown) and 1 (absent) count as no SIM.
        int simState = ((TelephonyManager) this.activity.getSystemService("phone")).getSimState();
        // Offer mobile data only when a SIM is present and mobile data is off
        if (!(simState == 1 || simState == 0 || this.activity.invokeBooleanMethod("getMobileDataEnabled"))) {
            this.activity.showPopup();
        }
    }

    public SimCheckTimer(UnUnited unUnited, long j, long j2) {
        // j and j2 are ignored. The timer always runs 15 s and ticks every 0.8 s, which gives
        // roughly 18 scans.
        super(15000, 800);
        this.activity = unUnited;
    }

    public final void onTick(long j) {
        this.activity.scanWifi();
    }
}
