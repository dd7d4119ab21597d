package org.obsaza.soft.wifi.my;

import java.util.HashMap;

/** Gives the rows' WifiMyHelper the user data of WifiMyFragment, as ActivityDataHolder does for WifiMyActivity. */
final class MenuItemClickListener extends ActivityDataHolder {
	private final WifiMyFragment fragment;

	MenuItemClickListener(WifiMyFragment fragment) {
		super(null);
		this.fragment = fragment;
	}

	@Override
	public HashMap<String, Object> getParams() {
		return fragment.getUserInfoMap();
	}
}
