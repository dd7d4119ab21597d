/*
 * Turns message codes posted by the authentication network tasks into UI changes on the
 * StartAuthenticationWiFi screen it holds. Every message first closes the loading dialog. Then
 * msg.what picks the action: closing or showing the SMS-code notice dialog, resetting the phone,
 * code and get-code widgets, or showing the server error text carried in msg.obj.
 */
package org.obsaza.soft.wifi.authentication;

import android.os.Handler;
import android.os.Message;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.util.ErrorCodeMessages;
import org.obsaza.soft.wifi.view.MessageDialog;

//认证处理类
final class AuthHandler extends Handler {

    private StartAuthenticationWiFi activity;

    AuthHandler(StartAuthenticationWiFi activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 结束加载动画
        if (activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }

        switch (msg.what) {
            // Posted by the delayed dismiss task about four seconds after case 10 opened the
            // notice.
            case 9:
                // 关闭验证码弹窗
                if (activity.messageDialog != null && activity.messageDialog.isShowing()) {
                    activity.messageDialog.dismiss();
                }
                break;

            case 10:
                // 开始倒数验证码
                activity.startCountdown();
                // A new dialog is made each time. The field keeps only the latest one, and that is
                // the one case 9, case 8 and the countdown's finish close.
                activity.messageDialog = new MessageDialog(activity.activity, R.style.dialog2);
                activity.messageDialog.setTitle("温馨提示");
                activity.messageDialog
                        .setMessage("正在发送短信验证码,请您耐心等待！倘若90秒之后没收到短信,请重新点击获取\n");
                activity.messageDialog.setCancelable(false);
                activity.messageDialog.show();
                new Thread(activity.dismissTask).start();
                break;

            // Stops the countdown and re-enables the inputs and the button so a new code can be
            // requested.
            case 8:
                if (activity.verifyTimer != null) {
                    activity.verifyTimer.cancel();
                }

                activity.phoneEdit.setEnabled(true);
                activity.verificationCodeEdit.setEnabled(true);
                activity.getCodeButton.setText("重新验证");
                activity.getCodeButton.setClickable(true);

                // 关闭验证码弹窗
                if (activity.messageDialog != null) {
                    activity.messageDialog.dismiss();
                }

                ErrorCodeMessages.showMessage(activity.getBaseContext(),
                        (String) msg.obj, true);
                break;

            // There is no break here, so after the reset it falls through and also shows the error
            // text.
            case 1111:
                activity.verifyTimer.cancel();
                activity.phoneEdit.setEnabled(true);
                activity.verificationCodeEdit.setEnabled(true);
                activity.getCodeButton.setText("重新验证");
                activity.getCodeButton.setClickable(true);

            case 100605:
            case 100606:
                ErrorCodeMessages.showMessage(activity.getBaseContext(),
                        (String) msg.obj, true);

                break;

            case 100402:
            case 100100:
            case 100009:
                ErrorCodeMessages.showMessage(activity.getBaseContext(),
                        (String) msg.obj, true);
                activity.getCodeButton.setText("重新验证");
                break;
            case 100405:
                ErrorCodeMessages.showMessage(activity.getBaseContext(),
                        (String) msg.obj, true);
                // Same message display as the cases above, but the button gets a limit-reached
                // label instead of the retry label.
                activity.getCodeButton.setText("超过次数");
                break;
        }
    }

}
