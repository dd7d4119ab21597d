// Stands in for the Baidu map SDK (com.baidu.mapapi.map.MapView): a plain FrameLayout holding a BaiduMap, with
// the children the real view has (map area, logo at index 1, zoom controls).
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ZoomControls;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap();

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addView(new View(context));
		addView(new ImageView(context));
		addView(new ZoomControls(context));
	}

	public BaiduMap getMap() {
		return map;
	}
}
