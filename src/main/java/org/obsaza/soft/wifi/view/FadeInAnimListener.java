/*
 * Listens to the fade-in that follows a page slide, reaching the owner's views through the
 * parent's owner. Its flag picks which views are hidden when the fade starts and which animations
 * follow when it ends. Flag 1 hides page2Text and page2Img2 to page2Img6, then enters page2Img3 to
 * page2Img6 with steps 3 to 6. Flag 2 hides every imageViews entry and nextButton, then slides
 * imageViews[0] in with index 0. Any other flag only cancels and clears the fade.
 */
package org.obsaza.soft.wifi.view;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class FadeInAnimListener implements Animation.AnimationListener {

    /**
     * The parent object.
     */
    private FadeOutAnimListener parent;

    /**
     * The associated view.
     */
    private final View view;

    /**
     * The associated animation object that is currently running.
     */
    private final AlphaAnimation fadeAnimation;

    /**
     * This identifies the animation.
     */
    private final int flag;

    /**
     * Constructor.
     *
     * @param parent The parent object.
     * @param flag Identifies the animation.
     * @param animation The animation.
     * @param view The view being faded in.
     */
    FadeInAnimListener(final FadeOutAnimListener parent, final int flag, final AlphaAnimation animation,
            final View view) {
        this.parent = parent;
        this.flag = flag;
        fadeAnimation = animation;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        // Stops the fade and detaches it from the view before the follow-up animations are
        // started.
        fadeAnimation.cancel();
        view.clearAnimation();



        if (flag == 1) {
            NavigationPageView.animateEnter(parent.owner, parent.owner.page2Img3, 3);
            NavigationPageView.animateEnter(parent.owner, parent.owner.page2Img4, 4);
            NavigationPageView.animateEnter(parent.owner, parent.owner.page2Img5, 5);
            NavigationPageView.animateEnter(parent.owner, parent.owner.page2Img6, 6);
        } else if (flag == 2) {
            NavigationPageView.animateSlideInFromRight(parent.owner, parent.owner.imageViews[0], 0);

        }
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public final void onAnimationStart(final Animation animation
 ){

        if (flag == 1) {
            // page2Text and page2Img2 are hidden here too, but the end of the fade starts again
            // only page2Img3 to page2Img6.
            parent.owner.page2Text.setVisibility(View.INVISIBLE);
            parent.owner.page2Img2.setVisibility(View.INVISIBLE);
            parent.owner.page2Img3.setVisibility(View.INVISIBLE);
            parent.owner.page2Img4.setVisibility(View.INVISIBLE);
            parent.owner.page2Img5.setVisibility(View.INVISIBLE);
            parent.owner.page2Img6.setVisibility(View.INVISIBLE);
        } else if (flag == 2) {
            // Every image view is hidden, including index 0, which the end of this fade slides in
            // first.
            for (int i = 0; i < parent.owner.imageViews.length; i++) {
                parent.owner.imageViews[i].setVisibility(View.INVISIBLE);
            }
            parent.owner.nextButton.setVisibility(View.INVISIBLE);
        }
    }

}
