/*
 * Chains a run of slide-in animations. When the animation for one image ends, the handler clears
 * it from its view and starts the slide-in of the next entry of the owner's imageViews, passing
 * the next index. Index i (0 to 7) leads to imageViews[i + 1] with index i + 1, and index 8 ends
 * the chain by entering nextButton with step 7. The owner's imageViews therefore needs at least
 * nine entries.
 */
package org.obsaza.soft.wifi.view;

import android.view.View;
import android.view.animation.Animation;

final class AnimEndHandler implements Animation.AnimationListener {

    /**
     * Position of the view whose animation ended; only 0 to 8 start anything, and any other value
     * just clears the animation.
     */
    private final int index;

    /**
     * The associated view object.
     */
    private final View view;

    /**
     * The parent object.
     */
    private NavigationPageView owner;

    /**
     * Constructor, creates a handler for a particular view.
     *
     * @param owner The parent object.
     * @param view The target view.
     * @param index The index.
     */
    AnimEndHandler(final NavigationPageView owner, final View view,
            final int index) {
        this.owner = owner;
        this.view = view;
        this.index = index;
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        // Detaches the finished animation from its view before the next one starts.
        view.clearAnimation();

        if (index == 0) {
            NavigationPageView.animateSlideInFromRight(owner, owner.imageViews[1], 1);
        } else if (index == 1) {
            NavigationPageView.animateSlideInFromRight(owner, owner.imageViews[2], 2);
        } else if (index == 2) {
            NavigationPageView.animateSlideInFromRight(owner, owner.imageViews[3], 3);
        } else if (index == 3) {
            NavigationPageView.animateSlideInFromRight(owner, owner.imageViews[4], 4);
        } else if (index == 4) {
            NavigationPageView.animateSlideInFromRight(owner, owner.imageViews[5], 5);
        } else if (index == 5) {
            NavigationPageView.animateSlideInFromRight(owner, owner.imageViews[6], 6);
        } else if (index == 6) {
            NavigationPageView.animateSlideInFromRight(owner, owner.imageViews[7], 7);
        } else if (index == 7) {
            NavigationPageView.animateSlideInFromRight(owner, owner.imageViews[8], 8);
        } else if (index == 8) {
            NavigationPageView.animateEnter(owner, owner.nextButton, 7);
        }
    }

}
