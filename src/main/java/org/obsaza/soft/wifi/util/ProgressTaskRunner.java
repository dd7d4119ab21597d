/*
 * Runs a task with a progress dialog tied to the activity lifecycle. Registering in the
 * constructor makes onStart show the dialog and onStop hide it.
 */
package org.obsaza.soft.wifi.util;

import android.app.ProgressDialog;
import android.os.Handler;

import org.obsaza.soft.wifi.base.BaseActivity;

final class ProgressTaskRunner extends ActivityCallback implements Runnable {
	final BaseActivity activity;
	final ProgressDialog dialog;
	private final Runnable dismissTask = new DismissDialogTask(this);
	private final Runnable task;
	private final Handler handler;

	public ProgressTaskRunner(BaseActivity activity, Runnable task,
			ProgressDialog dialog, Handler handler) {
		this.activity = activity;
		this.dialog = dialog;
		this.task = task;
		this.activity.addListener(this);
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			this.task.run();
		} finally {
			// finally posts the dismiss even when the task throws, so the dialog closes either
			// way.
			this.handler.post(dismissTask);
		}
	}

	@Override
	public void onDestroy() {
		// Dismisses at once, then drops any posted copy so it does not run after the activity is
		// gone.
		this.dismissTask.run();
		this.handler.removeCallbacks(dismissTask);
	}

	@Override
	public void onStop() {
		this.dialog.hide();
	}

	@Override
	public void onStart() {
		this.dialog.show();
	}


}
