/*
 * Background thread that waits half a second and then posts an empty message with the given what
 * code to the owner's mainHandler.
 */
package org.obsaza.soft.wifi.my;

import android.os.Message;

final class DelayedMessageThread
		extends Thread {

	private WifiMyItemClickListener owner;
	private int what;

	DelayedMessageThread(WifiMyItemClickListener owner, int what) {
		super();
		this.owner = owner;
		this.what = what;
	}

	@Override
	public final void run() {
		super.run();
		try {
			sleep(500);
		} catch (InterruptedException e) {
			// An interrupt only cuts the wait short, and the message is still sent.
			e.printStackTrace();
		}
		Message msg = Message.obtain();
		msg.what = what;
		owner.mainHandler.sendMessage(msg);
	}
}
