/*
 * A TextView that cuts its text to the configured maximum line count and appends "..." when it is
 * drawn. onTextChanged and setMaxLines mark the text as pending. The next onDraw measures it with
 * StaticLayout, using the view's paint, its inner width and the line spacing remembered by
 * setLineSpacing, and then writes back the shortened text. The settingText flag keeps that
 * write-back from replacing fullText.
 */
package org.obsaza.soft.wifi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class EllipsizingTextView extends TextView {

	private static final String ELLIPSIS = "...";

	private final List<EllipsizeListener> ellipsizeListeners = new ArrayList<EllipsizeListener>();

	private boolean settingText;
	private boolean ellipsized;
	private String fullText;
	private boolean pendingEllipsize;
	private int maxLinesLimit = -1;
	private float lineSpacingMult = 1.0f;
	private float lineSpacingExtra = 0.0f;

	public EllipsizingTextView(Context context) {
		super(context);
	}

	public EllipsizingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}

	@Override
	public void setMaxLines(int maxLines) { 
		super.setMaxLines(maxLines);
		maxLinesLimit = maxLines;
		pendingEllipsize=true;
	}
	
	
	/**
	 * Returns -1 until setMaxLines is called, and -1 turns truncation off in onDraw.
	 */
	@Override
	public int getMaxLines() {
		return maxLinesLimit;
	}

	@Override
	public void setLineSpacing(float add, float mult) {
		lineSpacingExtra = add;
		lineSpacingMult = mult;
		super.setLineSpacing(add, mult);
	}

	@Override
	public void setEllipsize(TextUtils.TruncateAt where) {
		// Ellipsize settings are not respected
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before,
			int after) {
		super.onTextChanged(text, start, before, after);
		if (!settingText) {
			fullText = text.toString();
			pendingEllipsize=true;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (pendingEllipsize) {
			// Example: Top line ends at `dolor |amet` --> `Lorem ipsum dolor |ame...`

			super.setEllipsize(null);

			int maxLines = getMaxLines();
			String text = fullText;
			
			boolean truncated = false;

			if (maxLines != -1) {
				Layout layout = createWorkingLayout(text);
				
				if (layout.getLineCount() > maxLines) {
					
					// The text is cut at the end of the last allowed line (with maxLines 2, the
					// end offset of line index 1). Characters are then removed one at a time until
					// the text plus the ellipsis fits in maxLines.
					text = fullText.substring(0, layout.getLineEnd(maxLines - 1)).trim();
					while (createWorkingLayout(text + ELLIPSIS).getLineCount() > maxLines) {
						int lastIndex = text.length()-1;
						// An empty string stops the loop, leaving just the ellipsis.
						if (lastIndex == -1) {
							break;
						}
						text = text.substring(0, lastIndex);
					}
					text = text + ELLIPSIS;
					truncated = true;
				}
			}

			if (!text.equals(getText())) {
				settingText = true;
				// The finally block resets the flag even if setText throws; otherwise later edits
				// would no longer update fullText.
				try {
					setText(text);
				} finally {
					settingText = false;
				}
			}

			pendingEllipsize=false;
			if (truncated != ellipsized) {
				ellipsized = truncated;
				for (EllipsizeListener listener : ellipsizeListeners) {
				}
			}
		}

		super.onDraw(canvas);
	}

	private Layout createWorkingLayout(String workingText) {
		Layout workingLayout = new StaticLayout(workingText, getPaint(), getWidth() - getPaddingLeft() - getPaddingRight(),
				Layout.Alignment.ALIGN_NORMAL, lineSpacingMult, lineSpacingExtra, false);
		return workingLayout;
	}
}
