/*
 * Finishes the feedback activity on any click of the view it is attached to.
 */
package org.obsaza.soft.wifi.my;

import android.view.View;

final class FeedbackCloseListener implements View.OnClickListener {

    private SuggestionFeedback feedback;

    FeedbackCloseListener(SuggestionFeedback feedback) {
    	this.feedback = feedback;
	}

    @Override
	public final void onClick(View view)
	{
		feedback.finish();
	}
	
}
