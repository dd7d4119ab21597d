package org.obsaza.soft.wifi.view;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Looping slide animator for the center image.
 */
final class LoopSlideAnimatorAlt
    implements Runnable
{
    private OpenWifiLayout container;

    LoopSlideAnimatorAlt(OpenWifiLayout layout) {
        this.container = layout;
    }

    /**
     * This is the same loop as LoopSlideAnimator: 0 to 40 px downward every 800 ms, repeated
     * without end because the count is -1.
     */
    @Override
    public final void run()
    {
        Animation continuousSlideAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, 40.0F);
        continuousSlideAnimation.setDuration(800L);
        continuousSlideAnimation.setRepeatCount(-1);
        this.container.centerImgTop.setAnimation(continuousSlideAnimation);
        continuousSlideAnimation.startNow();
    }
}
