/*
 * Applies the results of the unbind code step on the handler's thread. UnBindCodeCallback posts 8,
 * 100404, 100402, 100403 and 1111, and UnBindCodeDismissTask posts 7. Every message first closes
 * the loading dialog, and cases 1 to 4 and -3 show msg.obj as a toast. No broadcast is sent here.
 */
package org.obsaza.soft.wifi.binding;

import android.os.Handler;
import android.os.Message;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.util.ErrorCodeMessages;
import org.obsaza.soft.wifi.util.ToastUtil;
import org.obsaza.soft.wifi.view.MessageDialog;

final class UnBindCodeHandler extends Handler {

    private UnBindCodeUI ui;

    UnBindCodeHandler(UnBindCodeUI ui) {
        this.ui = ui;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (ui.loadingDialog.isShowing()) {
            ui.loadingDialog.dismiss();
        }
        switch (msg.what) {
            case 1:
                ToastUtil.showToast(ui.context,msg.obj.toString(),true);
                break;
            case 2:
                ToastUtil.showToast(ui.context,msg.obj.toString(),true);
                break;
            case 3:
                ToastUtil.showToast(ui.context,msg.obj.toString(),true);
                break;
            // Code sent: start the countdown, show a dialog that neither an outside touch nor back
            // can close, and start timeoutTask to post case 7 three seconds later.
            case 8:
                ui.startCountdown();
                ui.messageDialog = new MessageDialog(ui.context, R.style.dialog2);
                ui.messageDialog.setTitleText("温馨提示");
                ui.messageDialog.setMessageText("正在发送短信验证码,请您耐心等待！倘若90秒之后没收到短信,请点击重新获取\n");
                ui.messageDialog.setOutsideCancelable(false);
                ui.messageDialog.setBackCancelable(false);
                ui.messageDialog.show();
                new Thread(ui.timeoutTask).start();
                break;
            case 4:
                ToastUtil.showToast(ui.context,msg.obj.toString(),true);
                break;
            case 7:
                // Sent by UnBindCodeDismissTask after case 8 has created and shown
                // messageDialog.
                ui.messageDialog.dismiss();
                break;
            // Codes without a case of their own only show their message.
            case 1111://错误码
                ErrorCodeMessages.showMessage(ui.context,(String) msg.obj,true);
                break;
            // These three rejections reset the button text but leave its clickable state and any
            // running countdown unchanged.
            case 100404:
                ui.getCodeText.setText("重新验证");
                ErrorCodeMessages.showMessage(ui.context,(String) msg.obj,true);
                break;
            case 100402:
                ui.getCodeText.setText("重新验证");
                ErrorCodeMessages.showMessage(ui.context,(String) msg.obj,true);
                break;
            case -3:
                ToastUtil.showToast(ui.context,msg.obj.toString(),true);
                break;
            case 100403:
                ui.getCodeText.setText("重新验证");
                ErrorCodeMessages.showMessage(ui.context,(String) msg.obj,true);
                break;
        }
    }
}
