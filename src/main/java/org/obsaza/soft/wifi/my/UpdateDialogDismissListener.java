/*
 * Cancel-button listener that dismisses the owner's updateDialog, read from the owner at click
 * time.
 */
package org.obsaza.soft.wifi.my;

import android.view.View;

final class UpdateDialogDismissListener
		implements View.OnClickListener {

	private WifiMyItemClickListener owner;

	UpdateDialogDismissListener(WifiMyItemClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.updateDialog.dismiss();
	}
}
