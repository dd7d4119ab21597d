/*
 * Limits the gold amount typed into goldInput and shows what would remain of goldBalance. After
 * each edit it may drop the character before the cursor, clear a lone zero, or write balance minus
 * amount to goldNumText. Its own setText calls re-enter afterTextChanged, so the nested call
 * decides the final state.
 */
package org.obsaza.soft.wifi.my;

import android.text.Editable;
import android.text.TextWatcher;

import org.obsaza.soft.wifi.util.ToastUtil;

final class ExchangeTextWatcher
        implements TextWatcher
{
    private int selectionStart;
    private int selectionEnd;
    private CreditsExchange exchange;

    ExchangeTextWatcher(CreditsExchange exchange)
    {
        this.exchange = exchange;
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count)
    {
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after)
    {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // The selection is read before any edit, so a deletion removes the character just typed,
        // at selectionStart - 1.
        this.selectionStart = this.exchange.goldInput.getSelectionStart();
        this.selectionEnd = this.exchange.goldInput.getSelectionEnd();
        String inputCredits = this.exchange.goldInput.getText().toString();
        if (inputCredits.equals("")) {
            // Empty input counts as 0 for the checks below, but the field stays empty.
            inputCredits = "0";
        } else if ((inputCredits.length() > 4) && (Integer.valueOf(inputCredits).intValue() >= 10000) && (this.selectionStart - 1 >= 0) && (this.selectionEnd <= editable.length())) {
            // drop the character just typed when the amount would reach 10000
            editable.delete(this.selectionStart - 1, this.selectionEnd);
            int tempSelection = this.selectionStart;
            this.exchange.goldInput.setText(editable);
            this.exchange.goldInput.setSelection(tempSelection);
            ToastUtil.showToast(this.exchange.context, "每次兑换不能超过一万金币");
        } else if (inputCredits.equals("0")) {
            this.exchange.goldInput.setText("");
        }

        // An amount over the balance drops the character before the cursor. The watcher, entered
        // again by setText, shows the remainder of what is left.
        if (Integer.valueOf(inputCredits).intValue() > this.exchange.goldBalance) {
            // Five or more digits are left to the branch above, and a cursor at 0 has nothing to
            // drop. Example: with balance 25, typing 3 after 2 gives 23, which is kept, while
            // typing 6 after 2 gives 26, so the 6 is dropped.
            if ((inputCredits.length() > 4) || (this.selectionStart - 1 < 0) || (this.selectionEnd > editable.length()))
                return;
            editable.delete(this.selectionStart - 1, this.selectionEnd);
            int selection = this.selectionStart;
            this.exchange.goldInput.setText(editable);
            this.exchange.goldInput.setSelection(selection);
            return;
        }
        // goldNumText briefly holds the raw text and is then overwritten with the remainder. For
        // example, balance 25 and input 7 show 18.
        this.exchange.goldNumText.setText(editable);
        String current = this.exchange.goldInput.getText().toString();
        if (current.equals(""))
            current = "0";
        int entered = Integer.parseInt(current);
        int remaining = this.exchange.goldBalance - entered;
        String remainingText = String.valueOf(remaining);
        this.exchange.goldNumText.setText(remainingText);
    }
}
