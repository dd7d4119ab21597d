/*
 * Routes debounced clicks on the Wi-Fi authentication screen: back closes the activity, history
 * opens the popup, and the authenticate button shows a status toast or hands the network on to
 * StartAuthenticationWiFi. It reads the activity's package-private context, historyView and
 * wifiInfo fields directly, so onCreate must have set them before a click is handled.
 */
package org.obsaza.soft.wifi.authentication;

import android.content.Intent;
import android.view.View;

import com.tencent.connect.dataprovider.AppUtils;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.connect.WifiListHeader;
import org.obsaza.soft.wifi.util.ToastUtil;

final class AuthenticationClickListener
        extends
        org.obsaza.soft.wifi.util.DebouncedClickListener {
    private AuthenticationWiFi authActivity;

    AuthenticationClickListener(AuthenticationWiFi activity, long debounceInterval) {
        super(1000L);
        authActivity = activity;
    }

    @Override
    public final void onViewClick(View button) {
        switch (button.getId()) {
            case R.id.onback_layout:
                authActivity.finish();
                break;
            case R.id.authentication_wifi_history:
                // historyView is built at the end of onCreate; the check skips the popup while it
                // is still null.
                if (authActivity.historyView != null){
                    authActivity.historyView.show();
                }
                break;
            case R.id.wifi_head_layout2_get_gold_btn:
                // When the connection check returns false the click does nothing: this case then
                // falls through to default and ends.
                boolean isConnectionReady = WifiListHeader.checkConnectionReady(authActivity.context);
                if(isConnectionReady){
                    // A null wifiInfo takes the same branch as status 2 and gets the "already
                    // authenticated" toast.
                    if(authActivity.wifiInfo	!=null&&(authActivity.wifiInfo.getAuthentication() != 2)){
                        // Status 1 means the submitted data is under review; any other value, e.g.
                        // 0, opens the submission screen.
                        if(authActivity.wifiInfo!=null&&(authActivity.wifiInfo.getAuthentication() == 1)){
                            ToastUtil.show(authActivity.context,"此WiFi已提交认证资料,正在审核",
                                    true);
                        }else{
                            AppUtils.logInfo("Mira", "WiFi名称 = "+authActivity.wifiInfo.getSSID()+", 是否认证 = "+authActivity.wifiInfo.getAuthentication(), true);
                            Intent intent = new Intent(authActivity.context,StartAuthenticationWiFi.class);
                            intent.putExtra("wifiInfo",authActivity.wifiInfo);
                            authActivity.startActivity(intent);
                            // Finishing here means back from the next screen does not return to
                            // this one.
                            authActivity.finish();
                        }
                    }else{
                        ToastUtil.show(authActivity.context,"此WiFi已被认证",
                                true);
                    }
                }
            default:
                break;
        }
    }
}
