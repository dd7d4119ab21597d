/*
 * Switches the popup's password field between visible and masked input when the show-password
 * checkbox changes, then puts the cursor back after the last character.
 */
package org.obsaza.soft.wifi.view;

import android.text.InputType;
import android.widget.CompoundButton;

/**
 * 此类监听密码显示和隐藏状态变化
 */
final class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {

	private WifiPasswordPopup owner;

	PasswordVisibilityListener(WifiPasswordPopup popup) {
		this.owner = popup;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			owner.passwordInput.getEditText().setInputType(
					InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			// 显示密码
			String pwd = this.owner.passwordInput.getEditText().getText()
					.toString();
			// Moves the cursor to the end of the text so that further typing appends, wherever the
			// input-type change left it.
			owner.passwordInput.getEditText().setSelection(pwd.length());
		} else {
			owner.passwordInput.getEditText().setInputType(
					InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			// 隐藏密码
			String pwd = owner.passwordInput.getEditText().getText()
					.toString();
			owner.passwordInput.getEditText().setSelection(pwd.length());
		}
	}
}
