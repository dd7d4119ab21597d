/*
 * Builds its whole layout in code: a bold title, a grey message, and a row with the negative
 * button followed by the positive one, both hidden until their text is set. Both buttons start
 * with the dialog itself as click listener, and its onClick only dismisses. twoButtons is
 * remembered, so a negative text set after setTwoButtons(false) still leaves that button hidden.
 * The setters named in pairs (confirm/positive, cancel/negative and the outside-touch ones)
 * forward to the same few calls.
 */
package org.obsaza.soft.wifi.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Dialog with a title, a message and up to two buttons (positive = confirm, negative = cancel).
 * A button shows once its text is set; the negative one can be hidden again with
 * setTwoButtons(false). Until a caller gives a button its own listener, it closes the dialog.
 */
public class MessageDialog extends Dialog implements View.OnClickListener {
	private final TextView titleText;
	private final TextView messageText;
	private final Button positiveButton;
	private final Button negativeButton;
	private boolean twoButtons = true;

	public MessageDialog(Context context, int theme) {
		super(context, theme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		float density = context.getResources().getDisplayMetrics().density;
		// The padding is 16 dp and the minimum width 280 dp; at density 2 these are 32 px and 560
		// px.
		int pad = (int) (16 * density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		layout.setMinimumWidth((int) (280 * density));
		layout.setPadding(pad, pad, pad, pad);
		titleText = new TextView(context);
		titleText.setTextSize(18);
		titleText.setTextColor(Color.BLACK);
		titleText.setTypeface(Typeface.DEFAULT_BOLD);
		layout.addView(titleText);
		messageText = new TextView(context);
		messageText.setTextColor(Color.DKGRAY);
		messageText.setPadding(0, pad, 0, pad);
		layout.addView(messageText);
		LinearLayout buttons = new LinearLayout(context);
		// The order in which buttons are added fixes their order on screen: negative on the left,
		// positive on the right.
		negativeButton = addButton(buttons);
		positiveButton = addButton(buttons);
		layout.addView(buttons);
		setContentView(layout);
	}

	private Button addButton(LinearLayout row) {
		Button button = new Button(getContext());
		button.setVisibility(View.GONE);
		button.setOnClickListener(this);
		// A width of 0 with weight 1 splits the row evenly among the visible buttons. A GONE
		// button takes no share, so a lone positive button fills the whole row.
		row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return button;
	}

	@Override
	public void onClick(View v) {
		// A caller who sets a new listener through getPositiveButton or getNegativeButton loses
		// this dismissal and must dismiss the dialog itself.
		dismiss();
	}

	@Override
	public void setTitle(CharSequence title) {
		// Writes to the custom title view, because the window's own title bar was removed in the
		// constructor.
		titleText.setText(title);
	}

	public void setTitleText(String title) {
		setTitle(title);
	}

	public void setMessage(CharSequence message) {
		messageText.setText(message);
	}

	public void setMessageText(String message) {
		setMessage(message);
	}

	public void setPositiveText(String text) {
		positiveButton.setText(text);
		positiveButton.setVisibility(View.VISIBLE);
	}

	public void setConfirmText(String text) {
		setPositiveText(text);
	}

	public void setNegativeText(String text) {
		negativeButton.setText(text);
		// The text is stored either way, so a later setTwoButtons(true) can still show this
		// button.
		negativeButton.setVisibility(twoButtons ? View.VISIBLE : View.GONE);
	}

	public void setCancelText(String text) {
		setNegativeText(text);
	}

	/** false shows only the positive button. */
	public void setTwoButtons(boolean two) {
		twoButtons = two;
		// The negative button comes back only when it is allowed and already has text;
		// setTwoButtons(true) before any setNegativeText keeps it hidden, since its text is still
		// empty.
		negativeButton.setVisibility(two && negativeButton.getText().length() > 0 ? View.VISIBLE : View.GONE);
	}

	public void setShowBothButtons(boolean both) {
		setTwoButtons(both);
	}

	public void setShowCancel(boolean show) {
		setTwoButtons(show);
	}

	/** Whether the back key closes the dialog. */
	public void setBackCancelable(boolean cancelable) {
		setCancelable(cancelable);
	}

	/** Whether a touch outside closes the dialog. */
	public void setOutsideCancelable(boolean cancelable) {
		setCanceledOnTouchOutside(cancelable);
	}

	public void setCloseOnTouchOutside(boolean cancelable) {
		setCanceledOnTouchOutside(cancelable);
	}

	public void setCloseOnOutside(boolean cancelable) {
		setCanceledOnTouchOutside(cancelable);
	}

	public Button getPositiveButton() {
		return positiveButton;
	}

	public Button getConfirmButton() {
		return positiveButton;
	}

	public Button getNegativeButton() {
		return negativeButton;
	}

	public Button getCancelButton() {
		return negativeButton;
	}
}
