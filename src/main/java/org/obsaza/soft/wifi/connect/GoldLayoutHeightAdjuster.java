package org.obsaza.soft.wifi.connect;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.obsaza.soft.wifi.StartActivity;

final class GoldLayoutHeightAdjuster implements Runnable{
	private final LinearLayout layout;
	
	GoldLayoutHeightAdjuster(WifiConnectMenu3 menu, LinearLayout layout){
		this.layout = layout;
	}
	
	@Override
	public final void run() {
		ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
		// Ensures a minimum height of half the screen. Example: a screen height of 1920 gives 960.
		// Before measurement the height reads 0, so the minimum is applied.
		if(layout.getMeasuredHeight()<(StartActivity.screenHeight/2)){
			layoutParams.height = StartActivity.screenHeight/2;
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layout.setLayoutParams(layoutParams);
		}
	}
}
