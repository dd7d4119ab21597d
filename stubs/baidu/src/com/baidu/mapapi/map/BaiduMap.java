// Stands in for the Baidu map SDK (com.baidu.mapapi.map.BaiduMap): keeps the overlays added and the map status set.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
	float zoom = 12;
	com.baidu.mapapi.model.LatLng center;

	/** MapView draws no location layer, so this has no effect. */
	public void setMyLocationEnabled(boolean enabled) {
	}

	public void clear() {
		overlays.clear();
	}

	public void addOverlay(OverlayOptions options) {
		overlays.add(options);
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.zoom > 0)
			zoom = update.zoom;
		if (update.target != null)
			center = update.target;
	}

	public void animateMapStatus(MapStatusUpdate update) {
		// Applied at once, with none of the real map's animation.
		setMapStatus(update);
	}
}
