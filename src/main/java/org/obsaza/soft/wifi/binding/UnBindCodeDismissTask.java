/*
 * Started on its own thread by UnBindCodeHandler case 8, it waits three seconds and then sends
 * what=7 to close the notice dialog.
 */
package org.obsaza.soft.wifi.binding;

final class UnBindCodeDismissTask implements Runnable {

    private UnBindCodeUI ui;

    UnBindCodeDismissTask(UnBindCodeUI ui) {
        this.ui = ui;
    }

    @Override
    public void run() {

        try {
            Thread.sleep(3 * 1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        ui.handler.sendEmptyMessage(7);
    }
}
