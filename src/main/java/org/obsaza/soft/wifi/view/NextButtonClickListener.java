/*
 * Click listener for NavigationPageView's next button. It reads the owner's checkbox, handler and
 * agreed flag at the moment of the click, then either posts an empty message to the handler or
 * shows a toast asking the user to agree first.
 */
package org.obsaza.soft.wifi.view;

import android.view.View;

import org.obsaza.soft.wifi.util.ToastUtil;

/**
 * A click listener for the button that proceeds once the agreement is accepted.
 *
 */
final class NextButtonClickListener implements View.OnClickListener {

    /**
     * The parent object.
     */
    private NavigationPageView owner;

    /**
     * Constructor.
     *
     * @param owner The parent object.
     */
    NextButtonClickListener(final NavigationPageView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        // Nothing is sent until the box is checked. With a null handler, a checked click does
        // nothing.
        if (owner.agreeCheckBox.isChecked()) {
            if (owner.handler != null) {
                // agreed picks message 2001 over 2000.
                if (owner.agreed) {
                    owner.handler.sendEmptyMessage(2001);
                } else {
                    owner.handler.sendEmptyMessage(2000);
                }
            }
        } else {
            ToastUtil.show(owner.context, "请先同意协议", true);
        }
    }

}
