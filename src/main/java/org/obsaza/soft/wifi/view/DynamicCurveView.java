/*
 * Plots up to nine recent non-zero speed samples as green points joined by lines, each labelled
 * with its value in k/s. addSample and clearSamples change the list and request a redraw through
 * postInvalidate, which may be called off the UI thread. draw computes the plot area lazily and
 * maps each speed to a height through speedLevel and speedRange.
 */
package org.obsaza.soft.wifi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.YiDont.soft.wifi.R;

public class DynamicCurveView extends View {
	private List<Integer> speeds = new ArrayList<Integer>();
	private int plotWidth = 0;
	private int plotHeight = 0;
	private int plotTop = 0;
	private int plotBottom = 0;
	private int plotLeft = 0;
	private float yUnit = 0;
	private float xStep;
	private Paint gridPaint;
	private Paint pointPaint;
	private Paint linePaint;
	private Paint labelPaint;

	public DynamicCurveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public DynamicCurveView(Context context) {
		super(context);
		initPaints();
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		
		// The geometry is computed on the first draw, while plotTop is still 0. If getTop()
		// returns 0, this block runs again on every draw.
		if (plotTop == 0) {
			plotTop = getTop();
			plotBottom = getHeight()-5;
			getRight();
			plotWidth = getWidth()-10;
			plotLeft = 0;
			plotHeight = getHeight()-10;
			// The height is split into four bands, one per speedLevel, and the width into nine
			// slots.
			yUnit = plotHeight / (float)4;
			xStep = (float)plotWidth/(float)9;
		}

		for (int p = 0; p < speeds.size(); p++) {
			if (p >= 10)
				break;

			int speed = speeds.get(p);
			float x = plotLeft+20 + p * xStep;
			// The height is the band offset plus a fraction of one band. Example: plotHeight 200
			// gives yUnit 50; a speed of 50 has level 1 and range 80, so y = plotBottom - 50 - 50
			// * 50 / 80 = plotBottom - 81.25.
			float y = plotBottom - (speedLevel(speed) * yUnit) - yUnit * speed / speedRange(speed);
			
			canvas.drawPoint(x, y, pointPaint);
			canvas.drawText(speed+"k/s", plotLeft+10 + p * xStep - 5 , y-5, labelPaint);
			if (p > 0) {
				int prev = p-1;
				if (prev>=0){
					int prevSpeed = speeds.get(prev);
					float prevX = plotLeft+25+prev * xStep;
					float prevY = plotBottom - (speedLevel(prevSpeed) * yUnit) - yUnit * prevSpeed / speedRange(prevSpeed);
					canvas.drawLine(prevX, prevY, p * xStep + plotLeft+15, y, linePaint);
				}
			
			}
		}
	}

	/**
	 * Returns the upper bound of the band a speed falls in. Above 150 the divisor is 5 * 1024, so
	 * a speed of 1024 rises only 0.2 of a band above level 3.
	 */
	private static int speedRange(int s) {
		if (s <= 20) { 
			return 20;
		} else if (s > 20 && s <= 80) { 
			return 80;
		} else if (s > 80 && s <= 150) { 
			return 150;
		} else {
			return 5*1024;
		}
	}

	private static int speedLevel(int speed) {
		if (speed <= 20) { 
			return 0;
		} else if (speed > 20 && speed <= 80) { 
			return 1;
		} else if (speed > 80 && speed <= 150) {
			return 2;
		} else {
			return 3 ;
		}

	}

	private void initPaints() {
		gridPaint = new Paint();
		gridPaint.setColor(getResources().getColor(R.color.hui));
		gridPaint.setAntiAlias(true);
		gridPaint.setStrokeWidth(0.5f);

		pointPaint = new Paint();
		pointPaint.setColor(getResources().getColor(R.color.green));
		pointPaint.setAntiAlias(true);
		pointPaint.setStrokeWidth(5f);

		linePaint = new Paint();
		linePaint.setColor(getResources().getColor(R.color.green));
		linePaint.setAntiAlias(true);
		linePaint.setStrokeWidth(3f);

		labelPaint = new Paint();
		labelPaint.setColor(getResources().getColor(R.color.defalut));
		labelPaint.setAntiAlias(true);
		labelPaint.setStrokeWidth(5f);
	}

	public final void addSample(int speed) {
        	if(speed!=0){
        		// Keeps a window of nine samples by dropping the oldest before adding the new one.
        		// Zero samples are skipped, but a redraw is still posted.
        		if(speeds.size() == 9){
        			speeds.remove(0);
        		}
        		speeds.add(speed);
        	}
        	postInvalidate();
	}

	public final void clearSamples() {
		speeds.clear();
		postInvalidate();
	}
}
