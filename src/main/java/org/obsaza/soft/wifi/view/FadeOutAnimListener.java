package org.obsaza.soft.wifi.view;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * When the slide ends, swaps targetView in for otherView and fades targetView from alpha 0 to 1
 * over 1500 ms. flag is passed on to FadeInAnimListener, which uses it to choose the next step.
 */
final class FadeOutAnimListener implements Animation.AnimationListener {

    /**
     * The view faded in afterwards.
     */
    private final View targetView;

    /**
     * The view hidden when the slide ends.
     */
    private final View otherView;

    /**
     * The associated animation object that is currently running.
     */
    private final TranslateAnimation slideAnimation;

    /**
     * This identifies the animation.
     */
    private final int flag;

    /**
     * The parent object.
     */
    final NavigationPageView owner;

    /**
     * Constructs an animation listener that fades in the target view when done.
     *
     * @param owner The parent object.
     * @param target The view to fade in.
     * @param other The view to hide.
     * @param animation The animation.
     * @param flag Identifies the animation.
     */
    FadeOutAnimListener(final NavigationPageView owner, final View target, final View other,
            final TranslateAnimation animation, final int flag) {
        this.owner = owner;
        // target becomes the view faded in, and other becomes the view hidden.
        targetView = target;
        otherView = other;
        slideAnimation = animation;
        this.flag = flag;
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        // The visibility swap happens before the fade, so targetView is visible when its alpha
        // animation starts.
        targetView.setVisibility(View.VISIBLE);
        otherView.setVisibility(View.GONE);

        // otherView is left gone with no slide attached.
        slideAnimation.cancel();
        otherView.clearAnimation();

        final AlphaAnimation fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeAnimation.setDuration(1500);
        fadeAnimation.setRepeatCount(0);

        // The fade's end is chained through FadeInAnimListener with the same flag.
        targetView.setAnimation(fadeAnimation);
        fadeAnimation.startNow();
        fadeAnimation.setAnimationListener(new FadeInAnimListener(this,
                flag,
                fadeAnimation,
                targetView));
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
    }

}
