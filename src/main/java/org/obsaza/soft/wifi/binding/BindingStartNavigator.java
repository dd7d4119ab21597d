/*
 * Moves the binding screen to the step named by the map's "key" entry and shows the matching
 * fragment and title in R.id.beginbind. It stores the step in start.currentStep so
 * BackClickListener can step back later.
 */
package org.obsaza.soft.wifi.binding;

import android.support.v4.app.FragmentTransaction;

import java.util.Map;

import org.YiDont.soft.wifi.R;

/**在启动页面切换fragment的类
 *
 */
public class BindingStartNavigator {

    final BindingStart start;

    BindingStartNavigator(BindingStart start) {
        this.start = start;
    }

    public void switchPage(Map<String, String> data) {
        FragmentTransaction transaction = start.fragmentManager.beginTransaction();
        // The map must hold "key", since a null value fails on equals below; "binding",
        // "startbingding" and unknown keys only record the step.
        start.currentStep = data.get("key");
        if(start.currentStep.equals("binding")) {

        } else if(start.currentStep.equals("inputcode")) {
            transaction.replace(R.id.beginbind, start.bindCodeFragment);
        } else if(start.currentStep.equals("startbingding")) {

        } else if(start.currentStep.equals("yibaotonglogin")) {
            transaction.replace(R.id.beginbind, start.loginFragment);
            start.titleView.setText("星河账号登录");
        } else if(start.currentStep.equals("yibaotongwjmima")) {
            transaction.replace(R.id.beginbind, start.passwordFragment);
            start.titleView.setText("找回密码");
        }
        transaction.commit();
    }
}
