/*
 * Deadline timer for each check step. If a step has not reported when it ends, it puts that step
 * into its failed state with error icons and starts the next check, so the sequence keeps moving.
 * It follows StepCountDownTimer's stepId branches, but acts only while the step's done flag is
 * still false. It never touches connectionState.
 */
package org.obsaza.soft.wifi.connect;

import android.os.CountDownTimer;
import android.view.View;

import com.tencent.connect.dataprovider.AppUtils;

import org.YiDont.soft.wifi.R;

/**
 * 校验步骤定时器
 */
final class TimeoutCountDownTimer
        extends CountDownTimer
{
    private WifiConnectMenu1 menu;

    private int stepId = -1;

    public TimeoutCountDownTimer(WifiConnectMenu1 menu, long totalTime,
                                 long intervalTime, int stepId)
    {
        // The totalTime and intervalTime arguments are not used: every instance runs for 10000 ms
        // with 1000 ms ticks, so onFinish fires about ten seconds after start.
        super(10000, 1000);
        this.menu = menu;
        this.stepId = stepId;
    }

    @Override
    public final void onFinish()
    {
        // Step 1 unreported: both online icons become errors and the gateway checks start.
        if (this.stepId == 1 && !menu.onlineCheckDone)
        {
            AppUtils.logInfo("WifiCheck", "走计时器 - " + this.stepId + " status = " + menu.connectionState,true);
            menu.rotateAnimation.cancel();
            menu.loadingIcon2.clearAnimation();
            menu.firstStatusIcon.setVisibility(View.VISIBLE);
            menu.firstStatusIcon.setImageResource(R.drawable.check_error);
            menu.loadingIcon1.setVisibility(View.GONE);
            menu.secondStatusIcon.setVisibility(View.VISIBLE);
            menu.secondStatusIcon.setImageResource(R.drawable.check_error);
            menu.loadingIcon2.setVisibility(View.GONE);
            menu.startGatewayChecks();
        }
        else if (this.stepId == 2 && !menu.dnsCheckDone)
        {
            AppUtils.logInfo("WifiCheck", "走计时器 - " + this.stepId + " status = " + menu.connectionState,true);
            menu.rotateAnimation.cancel();
            menu.loadingIcon3.clearAnimation();
            menu.loadingIcon4.clearAnimation();
            menu.thirdStatusIcon.setVisibility(View.VISIBLE);
            menu.thirdStatusIcon.setImageResource(R.drawable.check_error);
            menu.loadingIcon3.setVisibility(View.GONE);
            menu.fourthStatusIcon.setVisibility(View.VISIBLE);
            menu.fourthStatusIcon.setImageResource(R.drawable.check_error);
            menu.loadingIcon4.setVisibility(View.GONE);
            menu.startArpCheck();
        }
        else if (stepId == 3 && !menu.lastStepDone)
        {
            menu.rotateAnimation.cancel();
            menu.loadingIcon6.clearAnimation();
            menu.sixthStatusIcon.setVisibility(View.VISIBLE);
            menu.sixthStatusIcon.setImageResource(R.drawable.check_error);
            menu.loadingIcon6.setVisibility(View.GONE);
            menu.recheckLayout.setVisibility(View.VISIBLE);
            menu.mainHandler.removeCallbacks(menu.delayedCheckRunnable);
            menu.sethubImage
                    .setImageResource(R.drawable.wifi_check_top_action_ready);
        }
        else if (stepId == 4 && !menu.gatewayStepDone)
        {
            menu.rotateAnimation.cancel();
            menu.loadingIcon5.clearAnimation();
            menu.fifthStatusIcon.setVisibility(View.VISIBLE);
            menu.fifthStatusIcon.setImageResource(R.drawable.check_error);
            menu.loadingIcon5.setVisibility(View.GONE);
            menu.startEncryptionCheck();
        }
    }

    /**
     * Ticks need no work; only the deadline matters.
     */
    @Override
    public final void onTick(long millisUntilFinished)
    {

    }
}
