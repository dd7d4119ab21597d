/*
 * Shows the outcome of the final unbind request posted by UnBindCallback. Each message first sends
 * the broadcast and closes the loading dialog opened by UnBindFinishClickListener, then acts on
 * msg.what. Case 6 finishes the activity and posts a notification, 1111 maps the code through
 * ErrorCodeMessages, and the other listed cases show msg.obj as a toast.
 */
package org.obsaza.soft.wifi.binding;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.connect.WifiConnectActivity;
import org.obsaza.soft.wifi.util.ErrorCodeMessages;
import org.obsaza.soft.wifi.util.NotificationHelper;
import org.obsaza.soft.wifi.util.ToastUtil;

final class UnBindFinishHandler extends Handler {

    private UnBindFinish finish;

    UnBindFinishHandler(UnBindFinish finish) {
        this.finish = finish;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Intent intent = new Intent("org.yidont.gold_action");
        intent.putExtra("external",3331);
        finish.context.sendBroadcast(intent);
        if(finish.loadingDialog.isShowing())
        {
            finish.loadingDialog.dismiss();
        }
        switch (msg.what) {
            case 1:
                ToastUtil.showToast(finish.getActivity(), msg.obj.toString(), true);
                break;
            // finish() only schedules the close, so the app name can still be read from the
            // activity's resources afterwards.
            case 6:
                ToastUtil.showToast(finish.context,msg.obj.toString(),true);
                finish.getActivity().finish();
                String name = finish.getActivity().getResources().getString(R.string.app_name);
                NotificationHelper helper = new NotificationHelper(finish.context);
                Intent mainIntent = new Intent();
                // Tapping the notification opens WifiConnectActivity.
                mainIntent.setClass(finish.context, WifiConnectActivity.class);
                helper.showNotification(mainIntent, name, "解绑手机号码,安全感瞬间碉堡了");
                break;
            case 1111:
                ErrorCodeMessages.showMessage(finish.getActivity(),(String) msg.obj,true);
                break;
            case 3:
                ToastUtil.showToast(finish.getActivity(), msg.obj.toString(), true);
                break;
            case 4:
                ToastUtil.showToast(finish.getActivity(), msg.obj.toString(), true);
                break;
            case 1010:
                ToastUtil.showToast(finish.getActivity(), msg.obj.toString(), true);
                break;
            case 999:
                ToastUtil.showToast(finish.getActivity(), msg.obj.toString(), true);
                break;
        }
    }
}
