package org.obsaza.soft.wifi.view;

/**
 * This runnable shows the first page.
 *
 */
final class ShowPageRunnable implements Runnable {

    /**
     * The parent object.
     */
    private NavigationPageView owner;

    /**
     * Constructor.
     *
     * @param owner The parent object.
     */
    ShowPageRunnable(final NavigationPageView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Starts the first page's animation on page1Img1 and page1Img2 whenever this runnable is
        // run.
        NavigationPageView.animateSlideUp(owner, owner.page1Img1,
                owner.page1Img2);
    }

}
