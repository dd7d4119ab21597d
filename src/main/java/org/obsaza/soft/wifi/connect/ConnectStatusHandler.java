/*
 * Applies the online and DNS check results to the check screen, keyed by the message code. Codes
 * -1 and 1 cover the first step (icons one and two); codes 3 and 4, which DnsCheckThread posts,
 * cover the second (icons three and four). Each result works with StepCountDownTimer through the
 * menu's done flags and shared connectionState. Whichever of the two arrives last hides the
 * spinners and starts the next check, so the next check starts only after the timer has run out
 * and the result has come in.
 */
package org.obsaza.soft.wifi.connect;

import android.app.Service;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tencent.connect.dataprovider.AppUtils;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.util.NotificationHelper;
import org.obsaza.soft.wifi.webutils.WebViewUtil;

/**
 * 处理消息
 */
final class ConnectStatusHandler
        extends Handler
{
    /**
     * Screen whose views, flags and check methods this handler reads and drives directly.
     */
    private WifiConnectMenu1 menu;

    ConnectStatusHandler(WifiConnectMenu1 menu)
    {
        this.menu = menu;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case -1:
                // While firstStepPending is set, a -1 carries no result: it only clears the flag
                // and starts the connection checks.
                if (menu.firstStepPending)
                {
                    menu.firstStepPending = false;
                    menu.startConnectionChecks();
                }
                else
                {
                    // Acts only while the global connection status reads "authentication", the
                    // case the notification below reports as needing login; under any other status
                    // a later -1 does nothing.
                    if(WifiListHeader.connectionStatus.equals("authentication")){
                        // msg.obj must carry the SSID to compare against; a null obj throws here.
                        String ssid = msg.obj.toString();
                        WifiManager wifiManager = (WifiManager) menu.context.getSystemService(Service.WIFI_SERVICE);
                        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                        // The live SSID counts only if it is not empty, "0x" or "<unknown ssid>",
                        // and equals the message SSID after quotes are stripped and it is trimmed.
                        // For example, getSSID "\"Cafe\"" becomes "Cafe" and matches obj "Cafe".
                        if(wifiInfo != null && wifiInfo.getSSID() != null && !wifiInfo.getSSID().equals("") && !wifiInfo.getSSID().equals("0x") && !wifiInfo.getSSID().equals("<unknown ssid>") && wifiInfo.getSSID().toString().replace("\"", "").trim().equals(ssid)){
                            // Online but not authenticated: the first icon passes and the second
                            // fails. Setting the flag lets StepCountDownTimer step 1 advance if
                            // its timer is still running.
                            menu.onlineCheckDone=true;
                            menu.firstStatusIcon.setImageResource(R.drawable.check_success);
                            menu.secondStatusIcon.setImageResource(R.drawable.check_error);
                            // The step timer has already run out, and it did not advance because
                            // the flag was unset then, so this branch stops the spinners and
                            // starts the gateway checks itself.
                            if (menu.connectionState.equals("finish"))
                            {
                                AppUtils.logInfo("WifiCheck", "走线程 - 0" + " status = " + menu.connectionState,true);
                                menu.rotateAnimation.cancel();
                                menu.loadingIcon2.clearAnimation();
                                menu.firstStatusIcon.setVisibility(View.VISIBLE);
                                menu.loadingIcon1.setVisibility(View.GONE);
                                menu.secondStatusIcon.setVisibility(View.VISIBLE);
                                menu.loadingIcon2.setVisibility(View.GONE);
                                menu.startGatewayChecks();
                            }
                            // Replaces the stored login notification, which case 1 cancels once
                            // the status becomes "yes". Tapping it opens WebViewUtil with the url
                            // and needAuthentication extras.
                            menu.loginNotification = new NotificationHelper(menu.context);
                            Intent intent = new Intent();
                            intent.putExtra("url", "http://www.baidu.com");
                            intent.putExtra("needAuthentication",true);
                            intent.setClass(menu.context, WebViewUtil.class);
                            menu.loginNotification.showNotification(intent, "点击登录" + ssid, "此WiFi已连接,需要登录认证");
                            menu.tipText1.setText("Packet loss..." +"\n" +"Packet loss..." +"\n" +"Packet loss...");
                        }
                    }
                }

                break;
            case 1:
                // Code 1 has effect only when the global status reads "yes"; otherwise the message
                // is dropped.
                if(WifiListHeader.connectionStatus.equals("yes")){
                    NotificationHelper notification=menu.loginNotification;
                    if (notification != null) {
                        notification.cancelNotification();
                    }
                    menu.onlineCheckDone=true;
                    menu.firstStatusIcon.setImageResource(R.drawable.check_success);
                    menu.secondStatusIcon.setImageResource(R.drawable.check_success);
                    menu.tipText1.setText(WifiConnectMenu1.pingBaidu());
                    if (menu.connectionState.equals("finish"))
                    {
                        AppUtils.logInfo("WifiCheck", "走线程 - 1" + " status = " + menu.connectionState,true);
                        menu.rotateAnimation.cancel();
                        menu.loadingIcon2.clearAnimation();
                        menu.firstStatusIcon.setVisibility(View.VISIBLE);
                        menu.loadingIcon1.setVisibility(View.GONE);
                        menu.secondStatusIcon.setVisibility(View.VISIBLE);
                        menu.loadingIcon2.setVisibility(View.GONE);
                        menu.startGatewayChecks();
                    }
                }
                break;
            case 3:
                // DNS passed. The flag lets StepCountDownTimer step 2 advance, or the block below
                // advances if that timer has already finished.
                menu.dnsCheckDone = true;
                menu.thirdStatusIcon.setImageResource(R.drawable.check_success);
                menu.fourthStatusIcon.setImageResource(R.drawable.check_success);
                // Uses the menu's stored wifiInfo rather than a fresh query. With no info, both
                // tip fields report that no WiFi is connected.
                if (menu.wifiInfo != null)
                {
                    menu.tip3Text.setText(menu.wifiInfo.getSSID());
                    menu.tip3StatusText.setText("true");
                }
                else
                {
                    menu.tip3Text.setText("未连接任何WiFi");
                    menu.tip3StatusText.setText("false");
                }
                if (menu.connectionState.equals("finish"))
                {
                    AppUtils.logInfo("WifiCheck", "走线程 - 3" + " status = " + menu.connectionState,true);
                    menu.rotateAnimation.cancel();
                    menu.loadingIcon3.clearAnimation();
                    menu.loadingIcon4.clearAnimation();
                    menu.thirdStatusIcon.setVisibility(View.VISIBLE);
                    menu.loadingIcon3.setVisibility(View.GONE);
                    menu.fourthStatusIcon.setVisibility(View.VISIBLE);
                    menu.loadingIcon4.setVisibility(View.GONE);
                    menu.startArpCheck();
                }

                break;
            case 4:
                // Code 4 doubles as a start signal. While secondStepPending is set, a 4 only
                // clears it and starts the gateway checks; only later 4s mean DNS failure.
                if (menu.secondStepPending)
                {
                    menu.secondStepPending = false;
                    menu.startGatewayChecks();
                }
                else
                {
                    // DNS failed: marked like code 3, but both icons show the error image and the
                    // status text is "false" even when an SSID is known.
                    menu.dnsCheckDone = true;
                    menu.thirdStatusIcon.setImageResource(R.drawable.check_error);
                    menu.fourthStatusIcon.setImageResource(R.drawable.check_error);
                    if (menu.wifiInfo != null)
                    {
                        menu.tip3Text.setText(menu.wifiInfo.getSSID());
                        menu.tip3StatusText.setText("false");
                    }
                    else
                    {
                        menu.tip3Text.setText("未连接任何WiFi");
                        menu.tip3StatusText.setText("false");
                    }
                    if (menu.connectionState.equals("finish"))
                    {
                        AppUtils.logInfo("WifiCheck", "走线程 - 4" + " status = " + menu.connectionState,true);
                        menu.rotateAnimation.cancel();
                        menu.loadingIcon3.clearAnimation();
                        menu.loadingIcon4.clearAnimation();
                        menu.thirdStatusIcon.setVisibility(View.VISIBLE);
                        menu.loadingIcon3.setVisibility(View.GONE);
                        menu.fourthStatusIcon.setVisibility(View.VISIBLE);
                        menu.loadingIcon4.setVisibility(View.GONE);
                        menu.startArpCheck();
                    }
                }
                break;
            default:
                break;
        }
    }
}
