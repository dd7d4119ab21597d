/*
 * Back button of the unbind screen. With no state, or in "unbinding" or "uninputcode", it finishes
 * the activity. In "unstartbingding" it returns to the code fragment and sets the state to
 * "uninputcode", so a second press finishes. Every press commits the transaction and applies the
 * slide animation.
 */
package org.obsaza.soft.wifi.binding;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import org.YiDont.soft.wifi.R;

final class UnBindingStartClickListener implements View.OnClickListener {

    private UnBindingStart start;

    UnBindingStartClickListener(UnBindingStart start) {
        this.start = start;
    }

    @Override
    public void onClick(View v) {
        FragmentTransaction transaction = start.fragmentManager.beginTransaction();
        // Any other state value replaces nothing and doesn't finish.
        if (start.currentState == null) {
            start.finish();
        } else if (start.currentState.equals("unbinding")) {
            start.finish();
            transaction.replace(R.id.beginunbind, start.uiFragment);
        } else if (start.currentState.equals("uninputcode")) {
            start.finish();
            transaction.replace(R.id.beginunbind, start.codeFragment);
        } else if (start.currentState.equals("unstartbingding")) {
            start.currentState = "uninputcode";
            transaction.replace(R.id.beginunbind, start.codeFragment);
        }
        transaction.commit();
        start.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
