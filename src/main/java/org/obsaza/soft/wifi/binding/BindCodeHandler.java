/*
 * Applies the results of the phone binding steps on the handler's thread. SendCodeCallback,
 * BindCallback and BindCodeDismissTask post numbered messages. Each message first sends the
 * broadcast and closes the progress dialog, then acts on msg.what; unlisted codes do nothing more.
 */
package org.obsaza.soft.wifi.binding;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.connect.WifiConnectActivity;
import org.obsaza.soft.wifi.util.ErrorCodeMessages;
import org.obsaza.soft.wifi.util.NotificationHelper;
import org.obsaza.soft.wifi.view.MessageDialog;

final class BindCodeHandler extends Handler {

    private BindCodeUI ui;

    BindCodeHandler(BindCodeUI ui) {
        this.ui = ui;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Intent intent = new Intent("org.yidont.gold_action");
        intent.putExtra("external",3331);
        ui.activity.sendBroadcast(intent);
        if(ui.progressDialog.isShowing())
        {
            ui.progressDialog.dismiss();
        }
        switch (msg.what) {
            case 9:
                if (ui.messageDialog != null) {
                    ui.messageDialog.dismiss();
                }
                break;
            // Bind succeeded: the activity closes and a notification is posted whose intent opens
            // WifiConnectActivity.
            case 6:
                ui.getActivity().finish();
                String name = ui.getActivity().getResources().getString(R.string.app_name);
                NotificationHelper helper = new NotificationHelper(ui.activity);
                Intent mainIntent = new Intent();
                mainIntent.setClass(ui.activity, WifiConnectActivity.class);
                helper.showNotification(mainIntent, name, "绑定手机号码,金币再也不怕丢了");
                break;
            // Bind rejected: stop the countdown and restore the inputs and button before showing
            // the message for the returned code.
            case 8:
                if (ui.countDownTimer != null) {
                    ui.countDownTimer.cancel();
                }
                ui.phoneEdit.setEnabled(true);
                ui.codeEdit.setEnabled(true);
                ui.getCodeView.setText("重新验证");
                ui.getCodeView.setClickable(true);
                if (ui.messageDialog != null) {
                    ui.messageDialog.dismiss();
                }
                ErrorCodeMessages.showMessage(ui.activity,(String) msg.obj,true);
                break;
            // For these send-code errors only the button text changes; its clickable state and any
            // running countdown stay as they are.
            case 100009:
            case 100404:
                ErrorCodeMessages.showMessage(ui.activity,(String) msg.obj,true);
                ui.getCodeView.setText("重新验证");
                break;
            // Any other send-code error: stop the countdown and restore the inputs and button as
            // in case 8, but leave the notice dialog open.
            case 1111:
                ui.countDownTimer.cancel();
                ui.phoneEdit.setEnabled(true);
                ui.codeEdit.setEnabled(true);
                ui.getCodeView.setText("重新验证");
                ui.getCodeView.setClickable(true);
                ErrorCodeMessages.showMessage(ui.activity,(String) msg.obj,true);
                break;
            case 100405:
                ErrorCodeMessages.showMessage(ui.activity,(String) msg.obj,true);
                ui.getCodeView.setText("超过次数");
                break;
            // Code sent: start the 90 second countdown, show a dialog the back key can't close,
            // and start delayTask, which posts case 9 four seconds later to close it.
            case 10:
                ui.startCountDown();
                ui.messageDialog = new MessageDialog(ui.activity, R.style.dialog2);
                ui.messageDialog.setTitleText("温馨提示");
                ui.messageDialog.setMessageText("正在发送短信验证码,请您耐心等待！倘若90秒之后没收到短信,请重新点击获取\n");
                ui.messageDialog.setBackCancelable(false);
                ui.messageDialog.show();
                new Thread(ui.delayTask).start();
                break;
            case 100100:
                ErrorCodeMessages.showMessage(ui.activity,(String) msg.obj,true);
                ui.getCodeView.setText("重新验证");
                break;
        }
    }
}
