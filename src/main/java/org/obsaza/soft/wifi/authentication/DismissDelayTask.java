/*
 * Runs on its own thread, sleeps four seconds and then posts code 9, which makes AuthHandler close
 * the SMS-code notice dialog. An interrupt only cuts the wait short; the message is still posted.
 */
package org.obsaza.soft.wifi.authentication;

//延迟关闭任务处理类
final class DismissDelayTask implements Runnable {
    private StartAuthenticationWiFi activity;

    DismissDelayTask(StartAuthenticationWiFi activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(4000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        activity.handler.sendEmptyMessage(9);
    }
}
