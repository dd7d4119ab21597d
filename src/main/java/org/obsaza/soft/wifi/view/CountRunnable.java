/*
 * Runs on a worker thread that sleeps between steps and posts message 0 to view.handler after each
 * step. Counting from 0 to a value of 100, the step is 2.5, and Math.min lands the last step
 * exactly on 100. An interrupt ends the count.
 */
package org.obsaza.soft.wifi.view;

/** Counts NumberView's displayed number up to its value in 40 steps, one every interval ms. */
final class CountRunnable implements Runnable {
	private final NumberView view;

	CountRunnable(NumberView view) {
		this.view = view;
	}

	@Override
	public void run() {
		double target = view.value;
		double step = target / 40;
		while (view.displayed < target) {
			view.displayed = Math.min(target, view.displayed + step);
			view.handler.sendEmptyMessage(0);
			try {
				Thread.sleep(view.interval);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
