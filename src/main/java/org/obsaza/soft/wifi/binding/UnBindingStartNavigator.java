/*
 * Shows the unbind step named by the map's "key" in R.id.beginunbind and stores it in
 * start.currentState for UnBindingStartClickListener.
 */
package org.obsaza.soft.wifi.binding;

import android.support.v4.app.FragmentTransaction;

import java.util.Map;

import org.YiDont.soft.wifi.R;

/**在解绑界面切换fragment用的
 *
 */
public class UnBindingStartNavigator {

    final UnBindingStart start;

    UnBindingStartNavigator(UnBindingStart start) {
        this.start = start;
    }

    public void switchPage(Map<String, String> data) {
        FragmentTransaction transaction = start.fragmentManager.beginTransaction();
        start.currentState = data.get("key");
        if(start.currentState.equals("unbinding")) {
            transaction.replace(R.id.beginunbind, start.uiFragment);
        } else if (start.currentState.equals("uninputcode")) {
            transaction.replace(R.id.beginunbind, start.codeFragment);
        } else if (start.currentState.equals("unstartbingding")) {
            // For the final step, the "code" entry is handed to finishFragment before it is shown;
            // an unknown key only records the state.
            String code = data.get("code");
            start.finishFragment.setYzid(code);
            transaction.replace(R.id.beginunbind, start.finishFragment);
        }
        transaction.commit();
    }
}
