/*
 * Shows the feature introduction full screen. The window flag is set first, then a
 * NavigationPageView marked as agreed, with an IntroductionHandler for this activity, becomes the
 * whole content view.
 */
package org.obsaza.soft.wifi.my;

import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import org.obsaza.soft.wifi.base.BaseActivity;
import org.obsaza.soft.wifi.view.NavigationPageView;

/**
 * 功能介绍
 */
public class FunctionIntroduction extends BaseActivity
{

    private Handler handler = new IntroductionHandler(this);
			
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);

	this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全屏模式

	NavigationPageView npw = new NavigationPageView(this);
	npw.setAgreed(true);

	npw.setHandler(handler);
	setContentView(npw);
    }

}
