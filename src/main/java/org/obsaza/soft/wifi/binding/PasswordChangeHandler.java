/*
 * Main-thread side of the forgotten-password screen. Each message first closes the loading dialog.
 * Then code 10000 shows a success toast and finishes the hosting activity, 1111 shows the error
 * text carried in msg.obj, and any other code does nothing more.
 */
package org.obsaza.soft.wifi.binding;

import android.os.Handler;
import android.os.Message;

import org.obsaza.soft.wifi.util.ErrorCodeMessages;
import org.obsaza.soft.wifi.util.ToastUtil;

/**
 * 忘记密码修改回调处理类
 */
final class PasswordChangeHandler extends Handler {

    private YiBaoTongWJMiMa activity;

    PasswordChangeHandler(YiBaoTongWJMiMa activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        switch (msg.what) {
            case 10000:
                ToastUtil.show(activity.getActivity(), "密码修改成功", true);
                activity.getActivity().finish();
                break;
            case 1111:
                ErrorCodeMessages.showMessage(activity.getActivity(),
                        (String) msg.obj, true);
                break;
            default:
                break;
        }
    }
}
