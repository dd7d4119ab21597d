package org.obsaza.soft.wifi.connect;

import android.widget.LinearLayout;

/**
 * Runs after layout: pads the three header menu buttons on both sides so they all get the width
 * of the widest one.
 */
final class ButtonPaddingRunnable implements Runnable {
	private LinearLayout[] buttons;

	ButtonPaddingRunnable(WifiListHeader header, LinearLayout menu1, LinearLayout menu2, LinearLayout menu3) {
		this.buttons = new LinearLayout[] { menu1, menu2, menu3 };
	}

	@Override
	public final void run() {
		int widest = 0;
		for (LinearLayout button : buttons) {
			widest = Math.max(widest, button.getWidth());
		}
		for (LinearLayout button : buttons) {
			int extra = (widest - button.getWidth()) / 2;
			button.setPadding(button.getPaddingLeft() + extra, button.getPaddingTop(),
					button.getPaddingRight() + extra, button.getPaddingBottom());
		}
	}
}
