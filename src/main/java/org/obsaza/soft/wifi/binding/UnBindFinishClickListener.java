/*
 * Shows the loading dialog and submits the unbind request; UnBindFinishHandler closes the dialog
 * when UnBindCallback posts its result.
 */
package org.obsaza.soft.wifi.binding;

import android.view.View;

final class UnBindFinishClickListener implements View.OnClickListener {

    private UnBindFinish finish;

    UnBindFinishClickListener(UnBindFinish finish) {
        this.finish = finish;
    }

    @Override
    public void onClick(View v) {
        finish.loadingDialog.show();
        UnBindFinish.submitUnbind(finish);
    }
}
