/*
 * Shows a feedback form with a multi-line feedback field, a contact field, a counter view, a
 * submit control and a back control. The submit listener and both handlers are created at field
 * initialisation with a reference to this activity and can reach its package-visible fields. That
 * is why onCreate must set feedbackInput, contactInput and suggestNum before any event is handled.
 */
package org.obsaza.soft.wifi.my;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.base.BaseActivity;
import org.obsaza.soft.wifi.util.DebouncedClickListener;
import org.obsaza.soft.wifi.util.StatusBarHelper;

public class SuggestionFeedback extends BaseActivity {
	int textLength;
	EditText feedbackInput;
	EditText contactInput;
	TextView suggestNum;
	Context baseContext;
	private TextView submitText;
	private TextView headText;
	private LinearLayout backLayout;

	String feedbackText = "";
	String contact = "";
	private DebouncedClickListener submitListener = new FeedbackSubmitListener(
			this, 1000L);
	Handler countHandler = new FeedbackCountHandler(this);
	Handler messageHandler = new FeedbackMessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suggestionfeedback_activity);

		this.baseContext = getBaseContext();

		this.submitText = ((TextView) findViewById(R.id.sug_sub_linear));
		this.backLayout = ((LinearLayout) findViewById(R.id.onback_linearlayout));
		this.headText = ((TextView) findViewById(R.id.suggestionfeedback_head_text));

		this.headText.setText("意见反馈");

		this.feedbackInput = ((EditText) findViewById(R.id.myset_suggestionback_editText1));
		// Attached before contactInput and suggestNum are found, which is safe because click
		// events are dispatched only after onCreate returns.
		this.submitText.setOnClickListener(this.submitListener);
		this.contactInput = ((EditText) findViewById(R.id.myset_suggestionback_editText2));
		this.suggestNum = ((TextView) findViewById(R.id.suggest_num));

		// Added once every view field it could reach has been assigned, since typing starts only
		// after onCreate returns.
		this.feedbackInput.addTextChangedListener(new FeedbackTextWatcher(this));

		this.backLayout.setOnClickListener(new FeedbackCloseListener(this));

		LinearLayout layout = (LinearLayout) findViewById(R.id.statusbar_layout);
		new StatusBarHelper().applyTopPadding(this, layout, R.color.C_DB3412);
	}
}
