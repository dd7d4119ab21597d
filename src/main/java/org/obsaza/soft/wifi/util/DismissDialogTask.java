/*
 * Unregisters the runner from its activity's lifecycle events. It dismisses the dialog only while
 * the dialog still has a window.
 */
package org.obsaza.soft.wifi.util;

final class DismissDialogTask implements Runnable {
	private ProgressTaskRunner owner;

	DismissDialogTask(ProgressTaskRunner owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		this.owner.activity.removeListener(this.owner);
		if (this.owner.dialog.getWindow() != null)
			this.owner.dialog.dismiss();
	}
}
