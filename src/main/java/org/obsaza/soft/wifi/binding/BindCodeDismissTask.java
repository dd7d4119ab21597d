/*
 * Run on a thread started by BindCodeHandler, it waits four seconds and then sends what=9 so the
 * handler closes the notice dialog.
 */
package org.obsaza.soft.wifi.binding;

final class BindCodeDismissTask implements Runnable {

    private BindCodeUI ui;

    BindCodeDismissTask(BindCodeUI ui) {
        this.ui = ui;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(4 * 1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        ui.handler.sendEmptyMessage(9);
    }
}
