package org.obsaza.soft.wifi.jifen;

import android.view.View;

import org.obsaza.soft.wifi.view.MessageDialog;

/** Closes the dialog. */
final class DialogDismissListener implements View.OnClickListener {
	private final MessageDialog dialog;

	DialogDismissListener(MessageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
