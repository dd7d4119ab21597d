/*
 * Closes WifiMenu's pop-up on any touch of the menu's top area, returning false so the touch still
 * goes on to the view's normal handling.
 */
package org.obsaza.soft.wifi;

import android.view.MotionEvent;
import android.view.View;

final class MenuTouchListener implements View.OnTouchListener {
	
	private WifiMenu menu;
	
	MenuTouchListener(WifiMenu menu) {
		this.menu = menu;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (menu.popupWindow != null && menu.popupWindow.isShowing()) {
			menu.popupWindow.dismiss();
		}
		return false;
	}

}
