/*
 * Keeps the report popup's character counter current: after each edit it writes 120 minus the text
 * length into the popup's count label.
 */
package org.obsaza.soft.wifi.view;

import android.text.Editable;
import android.text.TextWatcher;

final class CharCountWatcher implements TextWatcher {
	private ReportPopupWindow popup;
	CharCountWatcher(ReportPopupWindow popup){
		this.popup = popup;
	}
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	@Override
	public final void onTextChanged(CharSequence s, int start,
			int before, int count) {
	}
	@Override
	public final void afterTextChanged(Editable s) {
		final int charMaxNum = 120;// 输入的最大长度
		// Example: with 30 characters typed, 120 - 30 = 90 is shown.
		int left = charMaxNum - s.toString().length();
		popup.wordCountText.setText(left + "");
	}
}
