/*
 * Draws a pulse effect centered on the screen middle: up to three concentric white rings grow by 5
 * px per frame, with a bitmap drawn over them. onDraw ends with invalidate, so the view redraws
 * continuously. When the first ring reaches half the screen width, the radii shift down one slot,
 * the third ring restarts at the base radius, and the second bitmap is shown for one frame.
 */
package org.obsaza.soft.wifi.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.StartActivity;

public final class RadarView extends View {
	private boolean showSecondImage = true;
	private int ring1Radius = 0;
	private int ring2Radius = 0;
	private int ring3Radius = 0;
	private int maxRadius = 0;

	/**
	 * Position comes from StartActivity's static screen size, which must be set before
	 * construction. screenHalfWidth is the largest ring radius.
	 */
	private int screenHalfWidth = StartActivity.screenWidth/2;
	private int screenHalfHeight = StartActivity.screenHeight/2;
	private int centerX = StartActivity.screenWidth/2;
	private int centerY = StartActivity.screenHeight/2;

	/**
	 * Field initializers run after the View super constructor, so getResources is usable here.
	 * bitmapWidth below reads pulseBitmap and must stay after it.
	 */
	private Bitmap pulseBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.baidi_1); 
	private Bitmap centerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.baiquan_1); 

	private int bitmapWidth = pulseBitmap.getWidth();
	private int bitmapHeight = pulseBitmap.getHeight();

	private Paint ringPaint;
	private Paint centerPaint;

	public RadarView(Context context) {
		super(context);
		Log.e("Kun", "bitmapWidth = " + bitmapWidth);
		Log.e("Kun", "screenWidth = " + screenHalfWidth);
		Log.e("Kun", "centerWidth-bitmapWidth/2 = " + (centerX - bitmapWidth/2));
		Log.e("Kun", "bitmapWidth/3*2 = " + ((bitmapWidth/3)<<1));

		// The base radius is (bitmapWidth / 6) * 2. For example, a 120 px bitmap gives 40, and
		// with a 720 px screen maxRadius = 360 - 40 = 320.
		ring1Radius = ring2Radius = ring3Radius = (bitmapWidth/6)<<1;
		maxRadius = screenHalfWidth - ((bitmapWidth/6)<<1);

		ringPaint = new Paint();
		ringPaint.setAntiAlias(true);
		ringPaint.setColor(Color.WHITE);
		ringPaint.setStrokeWidth(2);
		ringPaint.setStyle(Paint.Style.STROKE);

		centerPaint = new Paint();
		centerPaint.setAntiAlias(true);
		centerPaint.setColor(Color.WHITE);
		centerPaint.setStrokeWidth(2);
		centerPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		centerY = screenHalfHeight;

		// 显示波纹
		if (ring1Radius < screenHalfWidth) {
			// The paint is shared, so its alpha is set before each ring is drawn: 34 for the first
			// ring and 102 for the second.
			ringPaint.setAlpha(34);
			canvas.drawCircle(centerX, centerY, ring1Radius, ringPaint);
			ring1Radius += 5;

			// With the example numbers, the second ring starts once the first passes 320 / 3 + 40
			// = 146, and the third once it passes 212 + 40 = 252.
			if ((ring1Radius > maxRadius/3 + ((bitmapWidth/6)<<1)) && ring2Radius < screenHalfWidth) {
				ringPaint.setAlpha(102);
				canvas.drawCircle(centerX, centerY, ring2Radius, ringPaint);
				ring2Radius += 5;
			}
			if ((ring1Radius > ((maxRadius/3)<<1) + ((bitmapWidth/6)<<1)) && ring3Radius < screenHalfWidth) {
				canvas.drawCircle(centerX, centerY, ring3Radius, centerPaint);
				ring3Radius += 5;
			}

		} else {
			ring1Radius = ring2Radius;
			ring2Radius = ring3Radius;
			ring3Radius = (bitmapWidth/6)<<1;
			showSecondImage = true;
		}

		if(showSecondImage){
			canvas.drawBitmap(centerBitmap, centerX -bitmapWidth/2, centerY - bitmapHeight/2, centerPaint); 
			showSecondImage = false;
		}else{
			canvas.drawBitmap(pulseBitmap, centerX -bitmapWidth/2, centerY - bitmapHeight/2, centerPaint); 
		}

		invalidate();
	}
}
