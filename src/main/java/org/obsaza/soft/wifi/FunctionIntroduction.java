/*
 * Shows a guide screen built from a NavigationPageView that is marked as agreed and given a
 * FunctionIntroductionListener handler bound to this activity.
 */
package org.obsaza.soft.wifi;

import android.os.Bundle;
import android.os.Handler;

import org.obsaza.soft.wifi.base.BaseActivity;
import org.obsaza.soft.wifi.view.NavigationPageView;

/**
 * 功能引导类
 */
public class FunctionIntroduction extends BaseActivity{
	
	private Handler listener = new FunctionIntroductionListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NavigationPageView introductionView = new NavigationPageView(this);
		introductionView.setAgreed(true);
		introductionView.setHandler(listener);
		setContentView(introductionView);
	}
}
