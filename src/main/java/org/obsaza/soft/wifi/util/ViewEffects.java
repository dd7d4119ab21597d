/*
 * One shared, stateless touch listener serves every view. The three apply methods all install it
 * and replace any touch listener the view had.
 */
package org.obsaza.soft.wifi.util;

import android.view.MotionEvent;
import android.view.View;

/** Press feedback: a view turns half transparent while it is pressed. */
public final class ViewEffects {

	private static final View.OnTouchListener PRESS = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			if (action == MotionEvent.ACTION_DOWN)
				v.setAlpha(0.5f);
			else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				v.setAlpha(1f);
			// Returning false leaves the event unconsumed, so the view's own press and click
			// handling still run.
			return false;
		}
	};

	private ViewEffects() {
	}

	public static void applyPressEffect(View view) {
		view.setOnTouchListener(PRESS);
	}

	public static void applyTouchEffect(View view) {
		applyPressEffect(view);
	}

	public static void applyEffect(View view) {
		applyPressEffect(view);
	}
}
