/*
 * Runnable that moves StartActivity on by calling openNextActivity whenever it runs.
 */
package org.obsaza.soft.wifi;

final class StartDelayTask implements Runnable {
    private StartActivity activity;

    StartDelayTask(StartActivity startActivity) {
        this.activity = startActivity;
    }

    public final void run() {
        this.activity.openNextActivity();
    }
}
