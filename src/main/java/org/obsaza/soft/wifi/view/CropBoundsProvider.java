/*
 * setup must be called before anything else. getEdgeAt turns a touch into an edge code, and adjust
 * moves or grows cropRect in image pixels and keeps it inside the image. adjust then refreshes
 * bounds through imageMatrix and invalidates the view, and draw paints from bounds.
 */
package org.obsaza.soft.wifi.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * The crop rectangle over a CropImageView. cropRect is kept in image pixels; bounds is the same
 * rectangle on screen, through imageMatrix.
 */
public class CropBoundsProvider {
	/** Edge codes of getEdgeAt: 1 = miss, 32 = inside (move), else a sum of edges. */
	static final int GROW_NONE = 1, GROW_LEFT = 2, GROW_RIGHT = 4, GROW_TOP = 8, GROW_BOTTOM = 16, MOVE = 32;
	/**
	 * The distance in screen pixels from an edge within which a touch still grabs that edge.
	 */
	private static final float HYSTERESIS = 20f;

	private final View view;
	public Matrix imageMatrix;
	public Rect bounds;
	/** Focused rects are dimmed around and brought into view on layout. */
	public boolean fitOnLayout;
	private RectF cropRect;
	private RectF imageRect;
	private boolean circle;
	private boolean keepAspect;
	private float aspect;
	private CropMode mode = CropMode.None;
	private final Paint dimPaint = new Paint();
	private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CropBoundsProvider(View view) {
		this.view = view;
		dimPaint.setARGB(125, 50, 50, 50);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(3f);
	}

	/**
	 * @param matrix the image's matrix, copied
	 * @param imageRect the whole image, which the crop may not leave
	 * @param cropRect the start crop, in image pixels
	 * @param circle crop a circle (keeps the aspect)
	 * @param maintainAspect keep the width/height ratio of cropRect when growing
	 */
	public void setup(Matrix matrix, Rect imageRect, RectF cropRect, boolean circle, boolean maintainAspect) {
		imageMatrix = new Matrix(matrix);
		this.imageRect = new RectF(imageRect);
		// The caller's RectF is kept, not copied, so adjust writes the crop back into it. The
		// matrix and the image rectangle are copies.
		this.cropRect = cropRect;
		this.circle = circle;
		keepAspect = circle || maintainAspect;
		// This ratio of the start crop is the one kept while growing: a crop 200 by 100 gives 2.
		aspect = cropRect.width() / cropRect.height();
		updateBounds();
	}

	/** Recomputes the screen rectangle after imageMatrix or cropRect changed. */
	public void updateBounds() {
		RectF r = new RectF(cropRect);
		imageMatrix.mapRect(r);
		bounds = new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
	}

	public void setFocused(boolean focused) {
		fitOnLayout = focused;
	}

	public void setMode(CropMode mode) {
		if (mode != this.mode) {
			this.mode = mode;
			view.invalidate();
		}
	}

	/** The edge (or inside) of the on-screen rectangle at x, y. */
	public int getEdgeAt(float x, float y) {
		Rect r = bounds;
		boolean vertical = y >= r.top - HYSTERESIS && y < r.bottom + HYSTERESIS;
		boolean horizontal = x >= r.left - HYSTERESIS && x < r.right + HYSTERESIS;
		int edge = GROW_NONE;
		// With bounds 100,100,300,200, a touch at 105,150 lies within 20 of the left edge and
		// between the widened top and bottom, giving 1|2 = 3. Near the top-left corner both bits
		// join and give 11.
		if (Math.abs(r.left - x) < HYSTERESIS && vertical) edge |= GROW_LEFT;
		if (Math.abs(r.right - x) < HYSTERESIS && vertical) edge |= GROW_RIGHT;
		if (Math.abs(r.top - y) < HYSTERESIS && horizontal) edge |= GROW_TOP;
		if (Math.abs(r.bottom - y) < HYSTERESIS && horizontal) edge |= GROW_BOTTOM;
		if (edge == GROW_NONE && r.contains((int) x, (int) y)) {
			edge = MOVE;
		}
		return edge;
	}

	/** Moves (edge 32) or grows (edge bits) the rectangle by a screen delta. */
	public void adjust(int edge, float dx, float dy) {
		// The zero checks guard the screen-to-image scale computed below.
		if (edge == GROW_NONE || bounds.width() == 0 || bounds.height() == 0) {
			return;
		}
		// Scales the drag into image pixels: with bounds 400 wide over a crop 200 pixels wide, dx
		// 10 becomes 5.
		float xDelta = dx * (cropRect.width() / bounds.width());
		float yDelta = dy * (cropRect.height() / bounds.height());
		RectF r = new RectF(cropRect);
		if (edge == MOVE) {
			r.offset(xDelta, yDelta);
		} else {
			// Left and top edges flip the sign, so dragging them outward also grows the rectangle.
			xDelta = (edge & (GROW_LEFT | GROW_RIGHT)) == 0 ? 0 : ((edge & GROW_LEFT) != 0 ? -xDelta : xDelta);
			yDelta = (edge & (GROW_TOP | GROW_BOTTOM)) == 0 ? 0 : ((edge & GROW_TOP) != 0 ? -yDelta : yDelta);
			if (keepAspect) {
				if (xDelta != 0) {
					// With aspect 2, an xDelta of 5 gives a yDelta of 2.5. A purely vertical drag
					// derives xDelta from yDelta instead.
					yDelta = xDelta / aspect;
				} else {
					xDelta = yDelta * aspect;
				}
			}
			// A negative inset grows both opposite sides, so an xDelta of 5 turns a 200 by 100
			// crop into 210 by 105, centred on the old one.
			r.inset(-xDelta, -yDelta);
			// A grow that would go under 25 image pixels or past the image size is dropped whole
			// and leaves the crop unchanged. Moves skip this check and are shifted back inside
			// instead.
			if (r.width() < 25 || r.height() < 25 || r.width() > imageRect.width() || r.height() > imageRect.height()) {
				return;
			}
		}
		// Keep the rectangle inside the image.
		r.offset(Math.max(0, imageRect.left - r.left) + Math.min(0, imageRect.right - r.right),
				Math.max(0, imageRect.top - r.top) + Math.min(0, imageRect.bottom - r.bottom));
		// With the image from 0 to 1000, a crop from -20 to 180 has been shifted by 20 to 0..200
		// before it is stored here.
		cropRect.set(r);
		updateBounds();
		view.invalidate();
	}

	/** Dims the view around a focused rectangle and outlines it; Grow mode adds edge handles. */
	public void draw(Canvas canvas) {
		Rect b = bounds;
		if (fitOnLayout) {
			// The four dim rectangles cover the view outside bounds: full-width bands above and
			// below, then strips to the left and right between them.
			int w = view.getWidth(), h = view.getHeight();
			canvas.drawRect(0, 0, w, b.top, dimPaint);
			canvas.drawRect(0, b.bottom, w, h, dimPaint);
			canvas.drawRect(0, b.top, b.left, b.bottom, dimPaint);
			canvas.drawRect(b.right, b.top, w, b.bottom, dimPaint);
		}
		outlinePaint.setColor(fitOnLayout ? Color.WHITE : Color.BLACK);
		if (circle) {
			canvas.drawOval(new RectF(b), outlinePaint);
		} else {
			canvas.drawRect(b, outlinePaint);
		}
		if (mode == CropMode.Grow) {
			float r = 8f;
			canvas.drawCircle(b.left, b.centerY(), r, outlinePaint);
			canvas.drawCircle(b.right, b.centerY(), r, outlinePaint);
			canvas.drawCircle(b.centerX(), b.top, r, outlinePaint);
			canvas.drawCircle(b.centerX(), b.bottom, r, outlinePaint);
		}
	}

	/** The crop in image pixels. */
	public Rect getCropRect() {
		// The int casts truncate toward zero rather than round, unlike bounds.
		return new Rect((int) cropRect.left, (int) cropRect.top, (int) cropRect.right, (int) cropRect.bottom);
	}
}
