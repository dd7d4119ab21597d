/*
 * Lets the user drag crop rectangles over the zoomable image of CropImageController. Layout, scale
 * and translate callbacks push the image matrix into each rectangle's imageMatrix and call
 * updateBounds, so the bounds follow the image. While the activity's cropped flag is false,
 * ACTION_DOWN picks a rectangle, ACTION_MOVE shifts it and ACTION_UP releases it. onDraw makes the
 * first rectangle active whenever selectionIdle is true. activity must hold a CropActivity before
 * the first touch, because onTouchEvent casts it.
 */
package org.obsaza.soft.wifi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import java.util.ArrayList;

import org.obsaza.soft.wifi.util.CropActivity;

public class CropImageView extends CropImageController {
	
	public Context activity;
	private float lastTouchX;
    private float lastTouchY;
    private int motionEdge;
	
	public ArrayList<CropBoundsProvider> cropRects = new ArrayList<CropBoundsProvider>();
	/**
	 * Cleared on ACTION_DOWN so onDraw stops replacing the picked rectangle, and set again on
	 * ACTION_UP.
	 */
	private boolean selectionIdle;
    private CropBoundsProvider activeRect = null;
	
	
	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		selectionIdle = true;
	}
	
	@Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)   {
        super.onLayout(changed, left, top, right, bottom);
        
        if (displayedImage.getBitmap() != null) {
        	for (CropBoundsProvider cropRect : cropRects) {
        		cropRect.imageMatrix.set(getImageMatrix());
            	cropRect.updateBounds();
            	if (cropRect.fitOnLayout) {
            		zoomToRect(cropRect);
            	}
        	}
        	
        }
    }
	
	@Override
	protected final void onScaled(float scale, float focusX, float focusY) {
		super.onScaled(scale, focusX, focusY);
		
    	for (CropBoundsProvider cropRect : cropRects) {
    		cropRect.imageMatrix.set(getImageMatrix());
        	cropRect.updateBounds();
    	}
	}
	
	@Override
	protected final void onTranslated(float deltaX, float deltaY) {
		super.onTranslated(deltaX, deltaY);
		for (int i = 0; i < cropRects.size(); i++) {
    		CropBoundsProvider cropRect = cropRects.get(i);
    		// Translation is applied as a delta with postTranslate, instead of copying the whole
    		// image matrix as onScaled does.
    		cropRect.imageMatrix.postTranslate(deltaX, deltaY);
        	cropRect.updateBounds();
    	}
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        // When cropped is true the event is ignored and false is returned, so the touch is not
        // consumed.
        if(((CropActivity)activity).cropped==false){
        	switch(event.getAction()){
        		case MotionEvent.ACTION_DOWN:
        			Log.e("这里", "1");
        			selectionIdle = false;
        			// The first rectangle whose getEdgeAt result is not 1 wins: a result of 32
        			// gives Move mode and any other value gives Grow. If none matches, activeRect
        			// keeps whatever value onDraw may have set.
        			for(int i=0 ; i<cropRects.size() ; i++){
        				CropBoundsProvider rect = cropRects.get(i);
        				int edge = rect.getEdgeAt(event.getX(),event.getY());
        				if(edge!=1){
                			motionEdge = edge;
                			activeRect = rect;
                			lastTouchX = event.getX();
                			lastTouchY = event.getY();
                			activeRect.setMode(edge
                                    == 32 ? CropMode.Move
                                    : CropMode.Grow);
                			break;
        				}
        			}
        			break;
        		case MotionEvent.ACTION_UP:
        			Log.e("这里1", "1");
        			if (activeRect != null) {
        				zoomToRect(activeRect);
                        activeRect.setMode(CropMode.None);
                    }
                    activeRect = null;
                    selectionIdle = true;
                    break;
        		case MotionEvent.ACTION_MOVE:
        			System.out.println("mMotionEdge="+motionEdge);
        			if(activeRect != null){
        				selectionIdle = false;
        				// Deltas are taken from the previous event, not from ACTION_DOWN, which is
        				// why lastTouchX and lastTouchY are updated after each step.
        				activeRect.adjust(32, event.getX()-lastTouchX, event.getY()-lastTouchY);
        				lastTouchX = event.getX();
                        lastTouchY = event.getY();
                        keepRectInBounds(activeRect);
        			}
        			break;
        		default:
        			break;
        	}
        	
        	switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                super.animateToBounds(true, true);
                break;

            case MotionEvent.ACTION_MOVE:
                // During a drag the image animates back into bounds only when the scale is exactly
                // 1.
                if (super.getCurrentScale() == 1) 
                    super.animateToBounds(true, true);
                break;
            }
        	handled = true;
        }
        return handled;
    }
	
	private void keepRectInBounds(CropBoundsProvider rect) {
		Rect bounds = rect.bounds;
        // Left and top overflows take priority over right and bottom. Example: a view spanning
        // 0..1080 and bounds of 10..1100 give dx = max(0, -10) = 0, so dx falls back to min(0,
        // 1080 - 1100) = -20 and the image moves 20 px left.
        int dx = Math.max(0, getLeft() - bounds.left);
        int dxRight = Math.min(0, getRight() - bounds.right);
        int dy = Math.max(0, getTop() - bounds.top);
        int dyBottom = Math.min(0, getBottom() - bounds.bottom);
        if (dx == 0) {
             dx = dxRight;
        }

        if (dy == 0) {
            dy = dyBottom;
        }

        if ((dx != 0) || (dy != 0)) {
        	translate(dx, dy);
        }
        
	}
	
	private void zoomToRect(CropBoundsProvider rect) {
		Rect bounds = rect.bounds;
		float w = bounds.width();
	       float h = bounds.height();
	       // Example: a 200x100 rectangle in a 1000x800 view at scale 1 gives min(5 * 0.6, 8 *
	       // 0.6) = min(3, 4.8) = 3, clamped below at 1.
	       float newScale = Math.max(1,
	               Math.min(
	                       getWidth() / w * 0.6f,
	                       getHeight() / h * 0.6f) * getCurrentScale());
	       keepRectInBounds(rect);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < cropRects.size(); i++) {
        	CropBoundsProvider cropRect = cropRects.get(i);
        	cropRect.draw(canvas);
        }
        
        // Once ACTION_UP has nulled activeRect, the next frame picks index 0 again and puts it in
        // Grow mode.
        if (selectionIdle && cropRects.size() > 0) {
        	activeRect = cropRects.get(0);
        	activeRect.setMode(CropMode.Grow);
        }
    }
	
	public final void addCropRect(CropBoundsProvider item) {
        cropRects.add(item);
        invalidate();
    }
	
	public final void removeCropRect(CropBoundsProvider item) {
        if (cropRects.contains(item)) {
            cropRects.remove(item);
        }
        // The view is invalidated even when the item was not in the list.
        invalidate();
    }

	
	
}
