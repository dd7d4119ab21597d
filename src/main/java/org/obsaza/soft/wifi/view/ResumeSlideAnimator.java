/*
 * Runnable that builds a fresh endless downward translate animation for OpenWifiLayout's
 * centerImgTop each time it runs.
 */
package org.obsaza.soft.wifi.view;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Starts the looping slide of the center image again when the center layout is shown.
 */
final class ResumeSlideAnimator
    implements Runnable
{
    private OpenWifiLayout container;

    ResumeSlideAnimator(OpenWifiLayout layout) {
        this.container = layout;
    }

    /**
     * This is the same loop as LoopSlideAnimator: 0 to 40 px downward every 800 ms, repeated
     * without end.
     */
    @Override
    public final void run()
    {
        Animation continuousSlideAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, 40.0F);
        continuousSlideAnimation.setDuration(800L);
        continuousSlideAnimation.setRepeatCount(Animation.INFINITE);
        // setAnimation replaces any animation attached to the view before; startNow then sets the
        // start time to the current time.
        this.container.centerImgTop.setAnimation(continuousSlideAnimation);
        continuousSlideAnimation.startNow();
    }
}
