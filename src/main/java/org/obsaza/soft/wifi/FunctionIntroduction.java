package org.obsaza.soft.wifi;

import android.os.Bundle;

import org.obsaza.soft.wifi.base.BaseActivity;
import org.obsaza.soft.wifi.view.IntroductionListener;
import org.obsaza.soft.wifi.view.IntroductionView;

/**
 * 功能引导类
 */
public class FunctionIntroduction extends BaseActivity{
	
	private IntroductionListener listener = new FunctionIntroductionListener(this);
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		IntroductionView introductionView = new IntroductionView(this);
		introductionView.setClosable(true);
		introductionView.setListener(listener);
		setContentView(introductionView);
	}
}
