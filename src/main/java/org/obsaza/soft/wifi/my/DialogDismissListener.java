/*
 * Click listener bound to one MessageDialog at construction. Any click on the view it is set on
 * dismisses that dialog, and the dialog reference never changes.
 */
package org.obsaza.soft.wifi.my;

import android.view.View;

import org.obsaza.soft.wifi.view.MessageDialog;

/**
 * Closes the dialog without any other action.
 */
final class DialogDismissListener
        implements View.OnClickListener
{
    private final MessageDialog dialog;

    DialogDismissListener(MessageDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        this.dialog.dismiss();
    }
}
