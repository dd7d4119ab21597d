/*
 * Counts 90 seconds in one-second steps on the forgotten-password screen, keeping the get-code
 * button unclickable and showing the remaining seconds on it. Each tick also stores those seconds
 * in activity.secondsLeft. When it ends, the button becomes clickable with a fetch-again label,
 * the phone field stays disabled, and the progress dialog is closed if it exists.
 */
package org.obsaza.soft.wifi.binding;

import android.os.CountDownTimer;
import android.util.Log;

final class ResendCountDownTimer extends CountDownTimer {
    private YiBaoTongWJMiMa activity;

    public ResendCountDownTimer(YiBaoTongWJMiMa activity, long millisInFuture, long countDownInterval) {
        super(90000, 1000);
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        activity.phoneEdit.setEnabled(false);
        activity.codeEdit.setEnabled(true);
        activity.getCodeButton.setText("重新获取");
        activity.getCodeButton.setClickable(true);
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        activity.getCodeButton.setClickable(false);
        // Integer division floors the value, so 45999 ms stores 45.
        activity.secondsLeft = millisUntilFinished / 1000;
        Log.v("时间", activity.secondsLeft + "");
        activity.getCodeButton.setText("(" + millisUntilFinished / 1000 + "秒)");
    }
}
