package org.obsaza.soft.wifi.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Cleanup after the slide-in. It cancels and clears both slide animations, then shows page1Image.
 */
final class SlideOutAnimListener implements Animation.AnimationListener {

    /**
     * The parent object.
     */
    private SlideInAnimListener parent;

    /**
     * The view being slid in.
     */
    private final View targetView;

    /**
     * The view of the previous animation.
     */
    private final View otherView;

    /**
     * The animation of the target view.
     */
    private final TranslateAnimation animIn;

    /**
     * The animation of the other view.
     */
    private final TranslateAnimation animOut;

    /**
     * Constructs an animation listener that cleans up both slide animations.
     *
     * @param parent The parent.
     * @param target The view being slid in.
     * @param animIn The animation of the target view.
     * @param animOut The animation of the other view.
     * @param other The other view.
     */

    SlideOutAnimListener(final SlideInAnimListener parent, final View target,
            final TranslateAnimation animIn, final TranslateAnimation animOut, final View other) {

        this.parent = parent;
        targetView = target;
        this.animIn = animIn;
        this.animOut = animOut;
        otherView = other;
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        // Both views are cancelled and cleared so neither stays bound to a finished slide.
        animIn.cancel();
        targetView.clearAnimation();

        animOut.cancel();
        otherView.clearAnimation();

        // page1Image appears only after both slides have been cleared.
        parent.owner.page1Image.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
        // The incoming view is made visible as its slide starts, so it is seen while moving.
        targetView.setVisibility(View.VISIBLE);
    }

}
