/*
 * Tints the head layout as the content scrolls. The top background's height is split into as many
 * steps as alphaColors has entries, and the step reached picks the color.
 */
package org.obsaza.soft.wifi.my;

import android.graphics.Color;

import org.obsaza.soft.wifi.view.ScrollListener;

final class WifiMyScrollListener implements ScrollListener {

	private WifiMyActivity activity;

	WifiMyScrollListener(WifiMyActivity activity) {
        this.activity = activity;
	}

    @Override
    public final void onScrollChanged(int scrollY) {
	int _height = activity.topBgLayout.getHeight();

	// E.g. a height of 300 and 10 colors give 30 px steps, so scrollY 95 gives index 3. Index 0
	// leaves the color unchanged, and past the full height the last color is used.
	int index = scrollY / (_height / activity.alphaColors.length);

	if (index > 0 && index < activity.alphaColors.length) { // 根据滚动距离动态设置返回按钮和状态栏的透明度
	    activity.headLayout.setBackgroundColor(Color
		    .parseColor(activity.alphaColors[index]));

	} else if (scrollY > _height) {
	    activity.headLayout.setBackgroundColor(Color
		    .parseColor(activity.alphaColors[activity.alphaColors.length - 1]));
	}
    }
}
