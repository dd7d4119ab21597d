/*
 * Touch handler for the second page: whichever touch event arrives first hides the touched view,
 * asks for a redraw, and slides page2Layout out to page3Layout with flag 2, consuming the event.
 */
package org.obsaza.soft.wifi.view;

import android.view.MotionEvent;
import android.view.View;

final class SecondCardTouchListener implements View.OnTouchListener {

    /**
     * The parent object.
     */
    private NavigationPageView owner;

    SecondCardTouchListener(final NavigationPageView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        owner.postInvalidate();
        v.setVisibility(View.GONE);

        NavigationPageView.animateSlideOut(owner, owner.page2Layout, owner.page3Layout,
                2);

        return true;
    }

}
