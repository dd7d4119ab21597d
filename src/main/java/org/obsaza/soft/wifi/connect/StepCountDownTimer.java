/*
 * Timer that paces one check step and reports its phase through the menu's shared connectionState:
 * construction sets "start", each tick sets "running" and the end sets "finish". When it ends, it
 * advances its step only if that step's done flag is already set. Otherwise it does nothing, and
 * ConnectStatusHandler advances the step when the result arrives and sees "finish".
 */
package org.obsaza.soft.wifi.connect;

import android.os.CountDownTimer;
import android.view.View;

import com.tencent.connect.dataprovider.AppUtils;

import org.YiDont.soft.wifi.R;

/**
 * 校验步骤计时器
 */
final class StepCountDownTimer
        extends CountDownTimer
{
    private WifiConnectMenu1 menu;

    /**
     * Selects the branch in onFinish (1, 2, 3 or 4); any other value makes onFinish only set the
     * state.
     */
    private int stepId = -1;

    public StepCountDownTimer(WifiConnectMenu1 menu, long totalTime,
                              long intervalTime, int stepId)
    {
        super(totalTime, intervalTime);
        this.menu = menu;
        this.stepId = stepId;

        // Constructing a timer, even before it is started, resets the state that all steps share.
        menu.connectionState = "start";
    }

    @Override
    public final void onFinish()
    {
        menu.connectionState = "finish";
        if (this.stepId == 1 && menu.onlineCheckDone)
        {

            AppUtils.logInfo("WifiCheck", "走计时器 - " + this.stepId + " status = " + menu.connectionState,true);
            menu.rotateAnimation.cancel();
            menu.loadingIcon2.clearAnimation();
            menu.firstStatusIcon.setVisibility(View.VISIBLE);
            menu.loadingIcon1.setVisibility(View.GONE);
            menu.secondStatusIcon.setVisibility(View.VISIBLE);
            menu.loadingIcon2.setVisibility(View.GONE);
            menu.startGatewayChecks();
        }
        else if (this.stepId == 2 && menu.dnsCheckDone)
        {
            AppUtils.logInfo("WifiCheck", "走计时器 - " + this.stepId + " status = " + menu.connectionState,true);
            menu.rotateAnimation.cancel();
            menu.loadingIcon3.clearAnimation();
            menu.loadingIcon4.clearAnimation();
            menu.thirdStatusIcon.setVisibility(View.VISIBLE);
            menu.loadingIcon3.setVisibility(View.GONE);
            menu.fourthStatusIcon.setVisibility(View.VISIBLE);
            menu.loadingIcon4.setVisibility(View.GONE);
            menu.startArpCheck();
        }
        else if (this.stepId == 3 && menu.lastStepDone)
        {
            menu.thirdCountDown.cancel();
            menu.rotateAnimation.cancel();
            menu.loadingIcon6.clearAnimation();
            menu.sixthStatusIcon.setVisibility(View.VISIBLE);
            menu.loadingIcon6.setVisibility(View.GONE);
            menu.recheckLayout.setVisibility(View.VISIBLE);
            menu.mainHandler.removeCallbacks(menu.delayedCheckRunnable);
            menu.sethubImage.setImageResource(R.drawable.couch);
        }
        else if (this.stepId == 4 && menu.gatewayStepDone)
        {
            menu.rotateAnimation.cancel();
            menu.loadingIcon5.clearAnimation();
            menu.fifthStatusIcon.setVisibility(View.VISIBLE);
            menu.loadingIcon5.setVisibility(View.GONE);
            menu.startEncryptionCheck();
        }
    }

    @Override
    public final void onTick(long millisUntilFinished)
    {
        menu.connectionState = "running";
    }
}
