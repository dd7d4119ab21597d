package org.obsaza.soft.wifi.view;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Runnable implementation that starts looping slide animation on the center image.
 */
final class LoopSlideAnimator
    implements Runnable
{
    private OpenWifiLayout container;

    LoopSlideAnimator(OpenWifiLayout layout) {
        this.container = layout;
    }

    /**
     * Slides centerImgTop from its place to 40 px lower over 800 ms. It loops until it is
     * cleared.
     */
    @Override
    public final void run()
    {
        Animation animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, 40.0F);
        animation.setDuration(800L);
        animation.setRepeatCount(Animation.INFINITE);
        this.container.centerImgTop.setAnimation(animation);
        animation.startNow();
    }
}
