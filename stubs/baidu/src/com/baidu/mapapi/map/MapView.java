// Stands in for the Baidu map SDK (com.baidu.mapapi.map.MapView): a plain FrameLayout holding a BaiduMap, with
// the children the real view has (map area, logo at index 1, zoom controls). It draws no map tiles, only a grid and
// the markers, placed around the map's centre at its zoom (256 * 2^zoom pixels per 360 degrees).
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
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

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		android.graphics.Paint grid = new android.graphics.Paint();
		grid.setColor(0xffdde3ea);
		for (int x = 0; x < getWidth(); x += 40)
			canvas.drawLine(x, 0, x, getHeight(), grid);
		for (int y = 0; y < getHeight(); y += 40)
			canvas.drawLine(0, y, getWidth(), y, grid);
		double scale = 256 * Math.pow(2, map.zoom) / 360;
		for (OverlayOptions o : map.overlays) {
			if (!(o instanceof MarkerOptions) || ((MarkerOptions) o).position == null || ((MarkerOptions) o).icon == null)
				continue;
			MarkerOptions m = (MarkerOptions) o;
			double dx = map.center == null ? 0 : (m.position.longitude - map.center.longitude) * scale;
			// Latitude is scaled linearly, like longitude, without the Mercator stretch of Baidu's
			// real map.
			double dy = map.center == null ? 0 : (map.center.latitude - m.position.latitude) * scale;
			Drawable icon = getResources().getDrawable(m.icon.resourceId);
			int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : 40, h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : 40;
			int x = (int) (getWidth() / 2 + dx), y = (int) (getHeight() / 2 + dy);
			icon.setBounds(x - w / 2, y - h, x + w / 2, y);
			icon.draw(canvas);
		}
	}

	public BaiduMap getMap() {
		return map;
	}

	/** Nothing runs behind this stand-in's map while it is off screen, so there is nothing to pause or resume. */
	public void onPause() {
	}

	public void onResume() {
	}

	/** Releases the map: its markers go. */
	public void onDestroy() {
		map.clear();
	}
}
