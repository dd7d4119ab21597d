/*
 * Button handler for a MessageDialog that moves the user to binding. It starts BindingStart from
 * the stored context, dismisses the dialog, and finishes the given activity last, so the calling
 * screen leaves once the binding screen is launched.
 */
package org.obsaza.soft.wifi.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.obsaza.soft.wifi.binding.BindingStart;
import org.obsaza.soft.wifi.view.MessageDialog;

final class BindingStartClickListener
        implements View.OnClickListener
{
    private final MessageDialog dialog;
    private final Context context;
    private final Activity activity;

    BindingStartClickListener(Context context, MessageDialog dialog, Activity activity)
    {
        this.context = context;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(this.context, BindingStart.class);
        this.context.startActivity(intent);
        this.dialog.dismiss();
        this.activity.finish();
    }
}
