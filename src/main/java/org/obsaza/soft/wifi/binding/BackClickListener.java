/*
 * Handles the back button of the binding screen by reading start.currentStep, which
 * BindingStartNavigator.switchPage writes. Depending on the step, it either puts the previous
 * fragment back into R.id.beginbind and rewrites the step and title, or finishes the activity.
 * Every press commits the transaction and applies the slide animation.
 */
package org.obsaza.soft.wifi.binding;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import org.YiDont.soft.wifi.R;

final class BackClickListener implements View.OnClickListener {

    private BindingStart start;

    BackClickListener(BindingStart start) {
        this.start = start;
    }

    @Override
    public void onClick(View v) {
        FragmentTransaction transaction = start.fragmentManager.beginTransaction();
        if (start.currentStep != null) {
            if (start.currentStep.equals("binding")) {

            }
            else if (start.currentStep.equals("inputcode") || start.currentStep.equals("startbingding")) {
                start.finish();
            }
            else if (start.currentStep.equals("yibaotonglogin")) {
                transaction.replace(R.id.beginbind, start.bindCodeFragment);
                start.currentStep = "inputcode";
                start.titleView.setText("手机绑定");
            }
            else if (start.currentStep.equals("yibaotongwjmima")) {
                // Example: from "yibaotongwjmima", one press shows the login fragment, a second
                // shows the code fragment with step "inputcode", and a third finishes the
                // activity.
                transaction.replace(R.id.beginbind, start.loginFragment);
                start.currentStep = "yibaotonglogin";
                start.titleView.setText("星河账号登录");
            }
            else {
                start.finish();
            }
        }
        else {
            start.finish();
        }
        transaction.commit();
        start.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
