package org.obsaza.soft.wifi.jifen;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.obsaza.soft.wifi.binding.BindingStart;
import org.obsaza.soft.wifi.view.MessageDialog;

/** "Bind now" of the bind-phone dialog: opens the phone binding and closes the dialog. */
final class BindPhoneClickListener implements View.OnClickListener {
	private final Context context;
	private final MessageDialog dialog;

	BindPhoneClickListener(Context context, MessageDialog dialog) {
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		context.startActivity(new Intent(context, BindingStart.class));
		dialog.dismiss();
	}
}
