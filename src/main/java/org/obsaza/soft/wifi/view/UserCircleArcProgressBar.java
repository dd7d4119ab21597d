/*
 * Draws a 270-degree arc gauge and animates a progress arc toward a target angle. setProgress maps
 * a value through four unequal ranges (0–20, 20–80, 80–150, 150–5120) onto four equal 67.5-degree
 * segments and requests a redraw. onDraw paints the track, the highlight and the progress arc,
 * then moves currentAngle 5 degrees toward targetAngle and schedules another frame while the two
 * differ.
 */
package org.obsaza.soft.wifi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import org.YiDont.soft.wifi.R;

/**
 * 此类用于显示圆弧进度条
 */
public class UserCircleArcProgressBar extends View {

	/** 开始的圆弧 **/
	private final static int startAngle = 135;
	/** 圆弧的角度 **/
	private final static int sweepAngle = 270;
	/** 最外边圆弧推入的margin **/
	private final static int arcMargin = 60;
	/** 绘制内圆的矩形区域,相对位置为画布的左/上/下/右边 */
	private RectF arcRect;
	/** 用来绘制Progress进度的外圆画笔 */
	private Paint trackPaint;
	private Paint highlightPaint;
	/** 用来绘制Progress进度的内圆画笔 */
	private Paint progressPaint;
	/** 每个角代表的度数 **/
	private final static float segmentAngle = 270 / (float) 4;
	/**
	 * The angle asked for by setProgress, 0 to 270 degrees for values from 0 to 5120.
	 */
	private float targetAngle = 0f;
	private float currentAngle = 0f;
	/**
	 * Set by setProgress from the direction of the latest change; onDraw uses them to spot a step
	 * that went past targetAngle and snap it back.
	 */
	private boolean decreasing = false;
	private boolean increasing = false;

	/**
	 * 该构造函数用来进行初始化的一些参数
	 */
	public UserCircleArcProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public UserCircleArcProgressBar(Context context) {
		super(context);
		initPaints();
	}

	private void initPaints() {
		arcRect = new RectF();
		trackPaint = new Paint();
		trackPaint.setAntiAlias(true);
		trackPaint.setColor(Color.WHITE);
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setStrokeWidth(10f);
		highlightPaint = new Paint();
		highlightPaint.setAntiAlias(true);
		highlightPaint.setStyle(Paint.Style.STROKE);
		highlightPaint.setStrokeWidth(7f);
		highlightPaint.setColor(getResources().getColor(R.color.green));
		progressPaint = new Paint();
		progressPaint.setAntiAlias(true);
		progressPaint.setColor(Color.WHITE);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(10f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int wid = getWidth(); // 控件宽度
		int high = getHeight();// 控件高度
		// Uses the smaller side so the arc stays circular: a 400x300 view gives a 300x300 box at
		// the top-left.
		if (wid != high) {
			int min = Math.min(wid, high);
			wid = min;
			high = min;
		}
		// Insets the box by 30 px on each side, half of the margin, so a 300 box gives the
		// rectangle 30 to 270 and leaves room for the stroke.
		arcRect.left = (arcMargin / 2);
		arcRect.top = (arcMargin / 2);
		arcRect.right = (wid - (arcMargin / 2));
		arcRect.bottom = (high - (arcMargin / 2));

		// 画底层圆圈
		canvas.drawArc(arcRect, startAngle, sweepAngle, false, trackPaint);

		// Caps the progress sweep at the full 270 degrees. Next, the green 7 px line is drawn over
		// the whole sweep inside the 10 px white track, and the 10 px white progress arc then
		// covers it up to currentAngle, so green shows only on the unfilled part.
		if (currentAngle > 270f) {
			currentAngle = 270f;
		}

		// 画底层圆圈
		canvas.drawArc(arcRect, startAngle, sweepAngle, false, highlightPaint);

		// 画进度圆圈
		canvas.drawArc(arcRect, startAngle, currentAngle, false, progressPaint);

		// 每次重绘向目标角度逐步靠近5度
		if (currentAngle != targetAngle) {
			// Worked case: with target 100 and current 97.5, a step up draws 102.5 for one frame;
			// on the next frame the angle is above target while increasing is set, so it snaps to
			// 100.
			if (currentAngle > targetAngle) {
				currentAngle -= 5f;
				if (increasing)
					currentAngle = targetAngle;
			} else {
				currentAngle += 5f;
				if (decreasing)
					currentAngle = targetAngle;
			}
			// Schedules the next frame; the redraws stop once the angles are equal.
			postInvalidate();
		}

	}

	/**
	 * 设置当前的数值，按分段换算为圆弧角度
	 */
	public final void setProgress(int progress) {

		float start = 0;
		// Each range fills one 67.5-degree quarter of the arc. For example, 100 gives 135 + 20 /
		// (70/67.5) ≈ 154.3 degrees, and 5120 gives 202.5 + 67.5 = 270.
		if (progress >= 150) { // 上一个角 + 150以上范围
			start = segmentAngle * 3;
			targetAngle = (progress - 150) / (4970 / segmentAngle) + start;
		} else if (progress >= 80) { // 上一个角 + 80-150范围
			start = segmentAngle * 2;
			targetAngle = (progress - 80) / (70 / segmentAngle) + start;
		} else if (progress >= 20) { // 上一个角 + 20-80范围
			start = segmentAngle * 1;
			targetAngle = (progress - 20) / (60 / segmentAngle) + start;
		} else { // 0 + 0-20 范围
			start = segmentAngle * 0;
			targetAngle = progress / (20 / segmentAngle) + start;
		}

		// Records the direction for onDraw; a target equal to the current angle starts no redraw.
		if (currentAngle != targetAngle) {
			if (currentAngle > targetAngle) {
				decreasing = true;
				increasing = false;
			} else {
				increasing = true;
				decreasing = false;
			}
			postInvalidate();
		}
	}
}
