/*
 * Spins an ImageView through one full turn about its centre each time startRotation is called, and
 * attaches the given click listener to that view. Each spin lasts 800 ms at constant speed and
 * does not repeat.
 */
package org.obsaza.soft.wifi.connect;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public final class RotateIconController {
	private View.OnClickListener clickListener;
	ImageView imageView;
	private RotateAnimation animation = new RotateAnimation(0F, 360F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);

	public RotateIconController(ImageView imageView, View.OnClickListener clickListener) {
		this.imageView = imageView;
		this.clickListener = clickListener;
		this.imageView.setOnClickListener(this.clickListener);
		this.animation.setDuration(800L);
		this.animation.setRepeatCount(0);
		this.animation.setInterpolator(new LinearInterpolator());
	}

	public final void startRotation() {
		// Clearing first means a tap during a spin restarts it from 0 degrees.
		this.imageView.clearAnimation();
		this.imageView.startAnimation(this.animation);
		// A new RotationEndListener is attached after each start and replaces the previous one on
		// the shared animation.
		this.animation.setAnimationListener(new RotationEndListener(this));
	}
}
