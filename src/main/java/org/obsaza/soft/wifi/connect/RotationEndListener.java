package org.obsaza.soft.wifi.connect;

import android.view.animation.Animation;

/**
 * Clears the finished spin from the refresh icon, so the next startRotation starts afresh.
 */
final class RotationEndListener implements Animation.AnimationListener {
	private RotateIconController controller;

	RotationEndListener(RotateIconController controller) {
		this.controller = controller;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		controller.imageView.clearAnimation();
	}
}
