/*
 * Activity that hosts the phone-binding flow in a single container, starting with the intro
 * fragment. onCreate builds all four fragments up front and gives each the same
 * BindingStartNavigator, which is created with this activity. onKeyDown handles the back key and
 * uses currentStep to finish, stay, or swap back one fragment and set the matching title.
 */
package org.obsaza.soft.wifi.binding;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.TextView;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.base.BaseFragmentActivity;

public class BindingStart extends BaseFragmentActivity {


    TextView titleView;


    FragmentManager fragmentManager;

    /**
     * Name of the step shown in the container. While it is null, as it is at creation, back
     * finishes the activity.
     */
    String currentStep;

    private BindingUI bindingFragment;

    BindCodeUI bindCodeFragment;


    YiBaoTongWJMiMa passwordFragment;

    private BindingStartNavigator listener;


    YiBaoTongLogin loginFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_set_startbinding);
        fragmentManager = getSupportFragmentManager();
        listener = new BindingStartNavigator(this);
        bindingFragment = new BindingUI();
        bindCodeFragment = new BindCodeUI();
        loginFragment = new YiBaoTongLogin();
        passwordFragment = new YiBaoTongWJMiMa();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.beginbind, bindingFragment);
        ft.commit();
        titleView = (TextView) findViewById(R.id.txt_linear);
        titleView.setText("手机绑定");

        findViewById(R.id.onback_LinearLayout)
                .setOnClickListener(new BackClickListener(this));
        bindingFragment.setListener(listener);
        bindCodeFragment.setListener(listener);
        loginFragment.setCallback(listener);
        passwordFragment.setCallback(listener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a press is handled here; repeats go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            // The transaction is committed even when no replace was added. The event is always
            // consumed, with a slide-right animation.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (currentStep == null) {
                finish();
            } else {
                // Back does nothing on this step, so the back key cannot leave it.
                if (currentStep.equals("binding")) {
                    // 停留在当前页面
                } else if (currentStep.equals("inputcode") || currentStep.equals("startbingding")) {
                    finish();
                } else if (currentStep.equals("yibaotonglogin")) {
                    // The login step returns to code entry, and the forgotten-password step below
                    // returns to login. The title follows the fragment shown.
                    transaction.replace(R.id.beginbind, bindCodeFragment);
                    currentStep = "inputcode";
                    titleView.setText("手机绑定");
                } else if (currentStep.equals("yibaotongwjmima")) {
                    transaction.replace(R.id.beginbind, loginFragment);
                    currentStep = "yibaotonglogin";
                    titleView.setText("亿宝通登录");
                } else {
                    finish();
                }
            }
            transaction.commit();
            overridePendingTransition(android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
