package org.obsaza.soft.wifi;

import android.content.Context;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.view.View;

final class SimCheckTimer extends CountDownTimer {
    private UnUnited activity;

    /**
     * On timeout, the retry view is shown and wifiOpenFailed is set, so a later connected state or
     * retry re-enables Wi-Fi.
     */
    public final void onFinish() {
        this.activity.mainView.showCenterLayout();
        this.activity.wifiOpenFailed = true;
        this.activity.mainView.getNoWifiLayout().setVisibility(View.VISIBLE);
        // SIM states 0 (unknown) and 1 (absent) count as no SIM.
        int simState = ((TelephonyManager) this.activity.getSystemService(Context.TELEPHONY_SERVICE)).getSimState();
        // Offer mobile data only when a SIM is present and mobile data is off
        if (!(simState == TelephonyManager.SIM_STATE_ABSENT || simState == TelephonyManager.SIM_STATE_UNKNOWN || this.activity.invokeBooleanMethod("getMobileDataEnabled"))) {
            this.activity.showPopup();
        }
    }

    public SimCheckTimer(UnUnited unUnited, long millisInFuture, long countDownInterval) {
        // Both arguments are ignored. The timer always runs 15 s and ticks every 0.8 s, which gives
        // roughly 18 scans.
        super(15000, 800);
        this.activity = unUnited;
    }

    public final void onTick(long millisUntilFinished) {
        this.activity.scanWifi();
    }
}
