/*
 * Counts down 90 seconds in one-second ticks after an unbind code is sent, showing "(N秒)" and
 * keeping the get-code text unclickable. At the end it makes the text clickable again and closes
 * any notice dialog.
 */
package org.obsaza.soft.wifi.binding;

import android.os.CountDownTimer;

final class UnBindCodeCountdownTimer extends CountDownTimer {

    private UnBindCodeUI ui;

    public UnBindCodeCountdownTimer(UnBindCodeUI ui, long millisInFuture, long countDownInterval) {
        super(90000, 1000);
        this.ui = ui;
    }

    @Override
    public void onFinish() {
        ui.getCodeText.setText("重新验证");
        ui.getCodeText.setClickable(true);
        if (ui.messageDialog != null) {
            ui.messageDialog.dismiss();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        ui.getCodeText.setClickable(false);
        ui.getCodeText.setText("(" + millisUntilFinished / 1000 + "秒)");
    }
}
