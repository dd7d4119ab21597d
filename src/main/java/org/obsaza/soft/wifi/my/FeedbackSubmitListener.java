/*
 * Handles the feedback submit click by copying the contact and feedback inputs into the activity.
 * It then requires a network and non-empty feedback, and shows a toast and keeps the screen open
 * when either is missing. Otherwise FeedbackSubmitTask sends the data from a new thread.
 */
package org.obsaza.soft.wifi.my;

import android.view.View;

import com.tencent.connect.dataprovider.AppUtils;

import org.obsaza.soft.wifi.util.DebouncedClickListener;
import org.obsaza.soft.wifi.util.ToastUtil;

final class FeedbackSubmitListener extends DebouncedClickListener{

	SuggestionFeedback feedback;

	FeedbackSubmitListener(SuggestionFeedback feedback, long debounceInterval) {
        super(1000);
        this.feedback = feedback;
	}
	
	@Override
	public final void onViewClick(View view) {
		// Assigned before the task starts, since FeedbackSubmitTask reads both fields when it
		// builds the request.
		feedback.contact = feedback.contactInput.getText().toString();
		feedback.feedbackText = feedback.feedbackInput.getText().toString();
		if (AppUtils.isNetworkAvailable(feedback.getBaseContext())) {
			if (feedback.feedbackText == null
					|| feedback.feedbackText.equals("")) {
				ToastUtil.show(feedback.getBaseContext(),
						"请写上您的宝贵意见再提交。",
						true);
			} else {
				// 提交按钮操作
				new Thread(new FeedbackSubmitTask(this)).start();

				// The screen closes without waiting. The task reports later through feedback's
				// messageHandler.
				feedback.finish();
			}
		} else {
			ToastUtil.show(feedback.getBaseContext(),
					"没网络，请先连接网络", true);				
		}
	}

}
