/*
 * Reports the feedback input's length after each edit: afterTextChanged stores it in textLength
 * and sends it to countHandler, while the other two callbacks do nothing. The bundle holds only
 * "number", so FeedbackCountHandler reads its flag as false and just refreshes the counter.
 */
package org.obsaza.soft.wifi.my;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Posts each new length to countHandler instead of updating the counter directly.
 */
final class FeedbackTextWatcher implements TextWatcher {

	private SuggestionFeedback feedback;

	FeedbackTextWatcher(SuggestionFeedback feedback) {
		this.feedback = feedback;
	}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    	feedback.textLength = feedback.feedbackInput.getText().length();
		// obtain returns a pooled message already aimed at countHandler, and sendToTarget queues
		// it there.
		Message msg = Message.obtain(feedback.countHandler);
		Bundle data = new Bundle();
		data.putInt("number", feedback.textLength);
		msg.setData(data);
		msg.sendToTarget();
    }

}
