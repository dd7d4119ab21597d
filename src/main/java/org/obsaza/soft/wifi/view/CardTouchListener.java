/*
 * Touch handler for the first page: whichever touch event arrives first hides the touched view,
 * asks for a redraw, and slides page1Layout out to page2Layout with flag 1; returning true
 * consumes the event.
 */
package org.obsaza.soft.wifi.view;

import android.view.MotionEvent;
import android.view.View;

final class CardTouchListener implements View.OnTouchListener {

    /**
     * The parent object.
     */
    private NavigationPageView owner;

    CardTouchListener(final NavigationPageView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        owner.postInvalidate();
        v.setVisibility(View.GONE);

        NavigationPageView.animateSlideOut(owner, owner.page1Layout, owner.page2Layout,
                1);

        return true;
    }

}
