/*
 * Activity that hosts the unbind flow in the beginunbind container. onCreate builds the three step
 * fragments, gives the first two the shared navigator and all three the phoneNum extra, then shows
 * the first step. Back is routed through currentState. Only the value unstartbingding steps back,
 * to the code fragment. Null, unbinding and uninputcode close the activity.
 */
package org.obsaza.soft.wifi.binding;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.TextView;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.base.BaseFragmentActivity;

public class UnBindingStart extends BaseFragmentActivity {
	/**
	 * Starts null; within this class it is written only in onKeyDown.
	 */
	String currentState;
	FragmentManager fragmentManager;
	UnBindingUI uiFragment;
	UnBindCodeUI codeFragment;
	UnBindFinish finishFragment;
	private UnBindingStartNavigator callback;
	private TextView titleText;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_set_binding);
		this.fragmentManager = getSupportFragmentManager();
		this.callback = new UnBindingStartNavigator(this);
		findViewById(R.id.onback_LinearLayout).setOnClickListener(new UnBindingStartClickListener(this));

		String phoneNum = getIntent().getStringExtra("phoneNum");
		this.uiFragment = new UnBindingUI();
		this.codeFragment = new UnBindCodeUI();
		this.finishFragment = new UnBindFinish();
		this.uiFragment.setCallback(this.callback);
		this.codeFragment.setCallback(this.callback);
		this.uiFragment.setPhone(phoneNum);
		this.codeFragment.setPhone(phoneNum);
		this.finishFragment.setPhone(phoneNum);

		FragmentTransaction transaction = this.fragmentManager
				.beginTransaction();
		transaction.replace(R.id.beginunbind, this.uiFragment);
		transaction.commit();

		this.titleText = ((TextView) findViewById(R.id.txt_linear));
		this.titleText.setText("解除绑定");
	}

	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		FragmentTransaction transaction;
		// Only the first press event of Back is handled, so a held key falls
		// through to the default handling.
		if ((keyCode != KeyEvent.KEYCODE_BACK) || (keyEvent.getRepeatCount() != 0)) {
			return super.onKeyDown(keyCode, keyEvent);
		}
		transaction = this.fragmentManager.beginTransaction();
		// Trace: with state unstartbingding, Back shows codeFragment and sets uninputcode, and a
		// second Back then finishes. Any other state commits an empty transaction and still
		// consumes the key by returning true.
		if (this.currentState == null) {
			finish();
		} else if (this.currentState.equals("unbinding")) {
			finish();

		} else if (this.currentState.equals("uninputcode")) {
			finish();
		} else if (this.currentState.equals("unstartbingding")) {
			this.currentState = "uninputcode";
			transaction.replace(R.id.beginunbind,
					this.codeFragment);

		}
		transaction.commit();
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
		return true;
	}
}
