/*
 * Drives the 90-second wait between SMS-code requests on StartAuthenticationWiFi, ticking once per
 * second. Each tick shows the seconds left on the get-code button and keeps it unclickable. The
 * finish re-enables the inputs and the button and closes the notice dialog.
 */
package org.obsaza.soft.wifi.authentication;

import android.os.CountDownTimer;

//验证码倒数计时器
final class CodeCountDownTimer extends CountDownTimer {

    private StartAuthenticationWiFi activity;

    public CodeCountDownTimer(StartAuthenticationWiFi activity, long millisInFuture, long countDownInterval) {
        super(90000, 1000);
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        activity.phoneEdit.setEnabled(true);
        activity.verificationCodeEdit.setEnabled(true);
        activity.getCodeButton.setText("重新验证");
        activity.getCodeButton.setClickable(true);
        // 关闭验证码弹窗
        if (activity.messageDialog != null) {
            activity.messageDialog.dismiss();
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        activity.getCodeButton.setClickable(false);
        // Integer division floors the value, so 89500 ms left shows as "(89秒)".
        activity.getCodeButton.setText("(" + millisUntilFinished / 1000 + "秒)");
    }
}
