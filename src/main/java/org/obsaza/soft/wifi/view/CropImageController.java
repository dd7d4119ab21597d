/*
 * Displays a bitmap through a matrix built from two parts: a base matrix that scales the bitmap to
 * fit the view and centres it, and a user matrix of pans applied after it. The base is refitted on
 * every layout and on every new bitmap once the view has a width. translate adds to the user part
 * and tells subclasses through onTranslated; center works out the pan that pulls the mapped image
 * back into the view. Fitting needs a laid-out view, so a setBitmap call before layout leaves the
 * fit to onLayout.
 */
package org.obsaza.soft.wifi.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that fits its bitmap into the view (base matrix) and lets it be panned on top of
 * that (user matrix). Subclasses hear of every change through onScaled and onTranslated.
 */
public class CropImageController extends ImageView {
	/** The shown image; getBitmap() is null while none is set. */
	protected BitmapDrawable displayedImage;
	/**
	 * Scale and offset that fit the current bitmap inside the view; only fitBase writes it.
	 */
	private final Matrix baseMatrix = new Matrix();
	/**
	 * Sum of all pans, applied after the base matrix, so dx and dy are in view pixels whatever the
	 * fit scale. setBitmap with reset clears it.
	 */
	private final Matrix userMatrix = new Matrix();
	/**
	 * Reused result of base followed by user; getDisplayMatrix overwrites it on every call, so no
	 * matrix is allocated per change.
	 */
	private final Matrix displayMatrix = new Matrix();
	/**
	 * Scratch buffer for Matrix.getValues in getScale.
	 */
	private final float[] values = new float[9];

	public CropImageController(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ImageView.ScaleType.MATRIX);
		// A drawable holding a null bitmap stands for no image, so every getBitmap() null check
		// works before setBitmap is first called.
		displayedImage = new BitmapDrawable(context.getResources(), (Bitmap) null);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Every layout refits the base to the current size and keeps the user's pan.
		if (displayedImage.getBitmap() != null) {
			fitBase();
			setImageMatrix(getDisplayMatrix());
		}
	}

	/** Shows the bitmap fitted into the view; reset also drops any pan. */
	public void setBitmap(Bitmap bitmap, boolean reset) {
		displayedImage = new BitmapDrawable(getResources(), bitmap);
		setImageBitmap(bitmap);
		if (reset) {
			userMatrix.reset();
		}
		// With no width yet the fit is skipped and waits for onLayout; the matrix set below then
		// still carries the previous base.
		if (bitmap != null && getWidth() > 0) {
			fitBase();
		}
		setImageMatrix(getDisplayMatrix());
	}

	/** Removes the image (before its bitmap is recycled). */
	public void clear() {
		// Also drops the pan; the base keeps its last fit, because fitBase is skipped for a null
		// bitmap.
		setBitmap(null, true);
	}

	private void fitBase() {
		Bitmap bitmap = displayedImage.getBitmap();
		float w = bitmap.getWidth(), h = bitmap.getHeight();
		// Uniform scale set by the tighter side: a 200x100 bitmap in a 400x400 view gives min(2,
		// 4) = 2, so it shows as 400x200 and the translate below is (0, 100), centring it
		// vertically.
		float scale = Math.min(getWidth() / w, getHeight() / h);
		baseMatrix.setScale(scale, scale);
		baseMatrix.postTranslate((getWidth() - w * scale) / 2, (getHeight() - h * scale) / 2);
	}

	private Matrix getDisplayMatrix() {
		displayMatrix.set(baseMatrix);
		// postConcat applies the user pan after the fit.
		displayMatrix.postConcat(userMatrix);
		return displayMatrix;
	}

	/** The user's zoom on top of the fitted size (1 = fitted). */
	public float getScale() {
		userMatrix.getValues(values);
		// Reads only the user matrix's x scale; the base fit is not part of this value.
		return values[Matrix.MSCALE_X];
	}

	public float getCurrentScale() {
		return getScale();
	}

	/** Pans the image by dx, dy pixels. */
	public void translate(float dx, float dy) {
		userMatrix.postTranslate(dx, dy);
		setImageMatrix(getDisplayMatrix());
		onTranslated(dx, dy);
	}

	/**
	 * Moves the image so that, on each axis asked for, it is centred when smaller than the view
	 * and leaves no gap at an edge when larger.
	 */
	public void center(boolean horizontal, boolean vertical) {
		Bitmap bitmap = displayedImage.getBitmap();
		// Before the first layout there is nothing to centre in; onLayout fits the image then.
		if (bitmap == null || getWidth() == 0) {
			return;
		}
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The bitmap's bounds, mapped to the rectangle the image covers in the view right now.
		getDisplayMatrix().mapRect(rect);
		float dx = horizontal ? offsetInto(rect.left, rect.right, getWidth()) : 0;
		float dy = vertical ? offsetInto(rect.top, rect.bottom, getHeight()) : 0;
		if (dx != 0 || dy != 0) {
			translate(dx, dy);
		}
	}

	/**
	 * Offset that brings the span start..end into 0..size on one axis. The span 10..110 in 400 is
	 * narrower than the view, so it is centred: (400 - 100) / 2 - 10 = 140. The span -50..350 is
	 * as wide as the view and does not start inside it, but it ends 50 short, so the result is 50,
	 * which closes the right-hand gap.
	 */
	private static float offsetInto(float start, float end, int size) {
		if (end - start < size) {
			return (size - (end - start)) / 2 - start;
		} else if (start > 0) {
			return -start;
		} else if (end < size) {
			return size - end;
		}
		return 0;
	}

	/** Brings the image back within the view's bounds. */
	protected void animateToBounds(boolean horizontal, boolean vertical) {
		// Nothing is animated; the image moves at once through center.
		center(horizontal, vertical);
	}

	/** Called after the image was zoomed. */
	protected void onScaled(float scale, float focusX, float focusY) {
	}

	/** Called after the image was panned. */
	protected void onTranslated(float dx, float dy) {
	}
}
