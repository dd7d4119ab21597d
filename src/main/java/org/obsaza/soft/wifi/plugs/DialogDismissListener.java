/*
 * Click handler that dismisses the MessageDialog it was built with. The remove dialog uses it for
 * its cancel button.
 */
package org.obsaza.soft.wifi.plugs;

import android.view.View;

import org.obsaza.soft.wifi.view.MessageDialog;

final class DialogDismissListener implements View.OnClickListener {
	private final MessageDialog dialog;
	DialogDismissListener (ListViewActivity activity, MessageDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
