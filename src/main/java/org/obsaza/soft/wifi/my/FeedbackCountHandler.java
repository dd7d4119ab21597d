/*
 * Updates the feedback counter from messages carrying the text length under "number", counting
 * down from 200. If the "chao" flag is true, the input is first cut to 200 characters, which it
 * must already reach, and the counter is set to 0.
 */
package org.obsaza.soft.wifi.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;

final class FeedbackCountHandler extends Handler{

	private SuggestionFeedback feedback;

	FeedbackCountHandler(SuggestionFeedback feedback) {
		super();
		this.feedback = feedback;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		Bundle data = msg.getData();

		int length = data.getInt("number");
		// E.g. length 150 shows 50; without the flag, 230 shows -30.
		int lefts = 200 - length;
		feedback.suggestNum.setText("" + lefts);
		boolean chao = data.getBoolean("chao");
		if (chao) {

			// 通知控件超出规定字数
			Editable s2 = feedback.feedbackInput.getText();
			CharSequence ss = s2.toString().subSequence(0, 200);
			feedback.feedbackInput.setText(ss);
			feedback.feedbackInput.setSelection(200);

			feedback.suggestNum.setText("" + "0");
		}
	}

}
