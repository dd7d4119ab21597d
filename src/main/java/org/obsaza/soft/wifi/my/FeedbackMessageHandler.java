/*
 * Shows feedback results through ErrorCodeMessages.showMessage. For what 1 and -1 this is
 * FeedbackSubmitTask's success or network-lost text, and for 101 the server's error string. Other
 * codes are ignored.
 */
package org.obsaza.soft.wifi.my;

import android.os.Handler;
import android.os.Message;

import org.obsaza.soft.wifi.util.ErrorCodeMessages;

final class FeedbackMessageHandler extends Handler{

	private SuggestionFeedback feedback;

	FeedbackMessageHandler(SuggestionFeedback feedback) {
		super();
		this.feedback = feedback;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {

			case 1:
			case -1:
				ErrorCodeMessages.showMessage(feedback.baseContext, msg.obj.toString(), true);
				break;
			case 101:
				String error = (String) msg.obj;
				ErrorCodeMessages.showMessage(feedback.baseContext, error, true);
				break;
			default:
				break;
		}
	}
}
