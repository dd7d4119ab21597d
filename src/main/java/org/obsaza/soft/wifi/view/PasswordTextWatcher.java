/*
 * After each edit of the password text, updates the owning popup's save button and show-password
 * checkbox, writing the popup's package-visible fields directly.
 */
package org.obsaza.soft.wifi.view;

import android.text.Editable;
import android.text.TextWatcher;

import org.YiDont.soft.wifi.R;

/**
 * 此类用于监听滑出弹出框输入框变化事件
 */
final class PasswordTextWatcher implements TextWatcher {

	private WifiPasswordPopup owner;

	PasswordTextWatcher(WifiPasswordPopup owner) {
		this.owner = owner;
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
		// Eight characters is the minimum: seven leaves save disabled with the cancel-style
		// background, and eight enables it.
		if (s.length() >= 8) {
			owner.saveButton.setBackgroundResource(R.drawable.mydialog2_save1);
			owner.saveButton.setEnabled(true);
		} else {
			owner.saveButton.setBackgroundResource(R.drawable.mydialog2_cancle1_1);
			owner.saveButton.setEnabled(false);
		}
		
		// The show-password checkbox stays usable only while there is text to show.
		if (s.length() > 0) {
			owner.showPasswordBox.setEnabled(true);
		} else {
			owner.showPasswordBox.setEnabled(false);
		}
	}
}
