package org.obsaza.soft.wifi.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * Switch to the next animation after the current one ends.
 *
 * Each Views/ImageViews/TextViews may have a few animations. This is the glue
 * that links them - when one ends, another begins.
 *
 */
final class PageStepListener implements Animation.AnimationListener {

    /**
     * The current view.
     */
    private final View view;

    /**
     * The flag.
     */
    private final int flag;

    /**
     * The parent object.
     */
    private NavigationPageView owner;

    /**
     * Constructs a new instance.
     *
     * @param owner The parent object.
     * @param view The view object.
     * @param flag The status flag.
     */
    PageStepListener(final NavigationPageView owner, final View view, final int flag) {
        this.owner = owner;
        this.view = view;
        this.flag = flag;
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        // The finished animation is cleared before the next step begins.
        view.clearAnimation();

        // flag 4 leads to page2Img2 with step 2, and flag 2 leads to page2Text with step 1. flag 1
        // ends the chain by showing page2Img and jumpImage without animation. Other flags do
        // nothing more.
        if (flag == 4) {
            NavigationPageView.animateEnter(owner, owner.page2Img2, 2);
        } else if (flag == 2) {
            NavigationPageView.animateEnter(owner, owner.page2Text, 1);
        } else if (flag == 1) {
            owner.page2Img.setVisibility(View.VISIBLE);
            owner.jumpImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }

}
