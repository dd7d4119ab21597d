/*
 * Builds a title-less dialog in code: a row with an indeterminate progress bar and a text whose
 * default message setMessage replaces.
 */
package org.obsaza.soft.wifi.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A spinner with a short message, shown while a request runs. */
public class LoadingDialog extends Dialog {
	private final TextView messageText;

	public LoadingDialog(Context context) {
		super(context);
		// The no-title feature has to be requested before setContentView is called below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 16 dp in pixels, with the fraction dropped: at density 1.5 it is 24 px. It pads the row
		// and separates the text from the spinner.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(pad, pad, pad, pad);
		layout.addView(new ProgressBar(context));
		messageText = new TextView(context);
		messageText.setPadding(pad, 0, 0, 0);
		messageText.setText("正在加载...");
		layout.addView(messageText);
		setContentView(layout);
	}

	public void setMessage(String message) {
		messageText.setText(message);
	}
}
