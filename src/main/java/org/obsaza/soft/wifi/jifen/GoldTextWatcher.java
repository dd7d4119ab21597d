package org.obsaza.soft.wifi.jifen;

import android.text.Editable;
import android.text.TextWatcher;

/** Keeps the amount within the gold the score allows and shows what would remain. */
final class GoldTextWatcher implements TextWatcher {
	private CreditsExchange exchange;

	GoldTextWatcher(CreditsExchange exchange) {
		this.exchange = exchange;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		long amount = s.length() == 0 ? 0 : Long.parseLong(s.toString());
		if (amount > exchange.exchangeCount) {
			// the digit just typed would pass the balance: it is dropped, which calls this again
			s.delete(s.length() - 1, s.length());
			return;
		}
		exchange.exchangeGoldNumText.setText(String.valueOf(exchange.exchangeCount - amount));
	}
}
