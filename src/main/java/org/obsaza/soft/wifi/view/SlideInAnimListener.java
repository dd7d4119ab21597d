package org.obsaza.soft.wifi.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * When the outgoing slide ends, slides nextView in from one view-width to the right over 1000 ms.
 * It then hands both views to SlideOutAnimListener for cleanup.
 */
final class SlideInAnimListener implements Animation.AnimationListener {

    /**
     * The associated animation object that is currently running.
     */
    private final TranslateAnimation slideAnimation;

    /**
     * The view shown when this animation starts.
     */
    private final View currentView;

    /**
     * The view slid in afterwards.
     */
    private final View nextView;

    /**
     * The parent object.
     */
    final NavigationPageView owner;

    /**
     * Constructs an animation listener that slides in the next view when done.
     *
     * @param owner The parent object.
     * @param current The view shown when this animation starts.
     * @param next The next view.
     * @param animation The running animation.
     */
    SlideInAnimListener(final NavigationPageView owner, final View current, final View next,
            final TranslateAnimation animation) {
        this.owner = owner;
        currentView = current;
        nextView = next;
        slideAnimation = animation;
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        // The start offset is the view's current width, so a 720 px view starts 720 px to the
        // right. If the view is not yet laid out, the width is 0 and no movement shows.
        final int wid = nextView.getWidth();
        final TranslateAnimation secondSlideAnimation = new TranslateAnimation(
                wid,
                0,
                0,
                0);
        secondSlideAnimation.setDuration(1000);
        secondSlideAnimation.setRepeatCount(0);

        nextView.setAnimation(secondSlideAnimation);
        secondSlideAnimation.startNow();
        // The first slide and currentView are passed along so the cleanup can cancel and clear
        // that slide as well.
        secondSlideAnimation.setAnimationListener(new SlideOutAnimListener(this,
                nextView,
                secondSlideAnimation,
                slideAnimation,
                currentView));
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
        // Makes the outgoing view visible as its slide begins.
        currentView.setVisibility(View.VISIBLE);
    }

}
