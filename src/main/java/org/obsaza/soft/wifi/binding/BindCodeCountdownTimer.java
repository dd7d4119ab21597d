/*
 * Counts down 90 seconds in one-second ticks after a code is sent, keeping the get-code button
 * unclickable. When it ends, it re-enables the inputs and the button and closes the notice dialog.
 */
package org.obsaza.soft.wifi.binding;

import android.os.CountDownTimer;

final class BindCodeCountdownTimer extends CountDownTimer {

    private BindCodeUI ui;

    public BindCodeCountdownTimer(BindCodeUI ui, long millisInFuture, long countDownInterval) {
        super(90000, 1000);
        this.ui = ui;
    }

    @Override
    public void onFinish() {
        ui.phoneEdit.setEnabled(true);
        ui.codeEdit.setEnabled(true);
        ui.getCodeView.setText("重新验证");
        ui.getCodeView.setClickable(true);
        if (ui.messageDialog != null) {
            ui.messageDialog.dismiss();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        ui.getCodeView.setClickable(false);
        // Integer division truncates, so 89500 ms left shows "(89秒)".
        ui.getCodeView.setText("(" + millisUntilFinished / 1000 + "秒)");
    }
}
