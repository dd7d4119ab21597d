/*
 * Lets code that takes an ActivityDataHolder read the fragment's data. The superclass receives
 * null, and getParams returns whatever WifiMyFragment.getUserInfoMap gives at call time, so
 * nothing is cached here.
 */
package org.obsaza.soft.wifi.my;

import java.util.HashMap;

/** Gives the rows' WifiMyItemClickListener the user data of WifiMyFragment, as ActivityDataHolder does for WifiMyActivity. */
final class FragmentDataHolder extends ActivityDataHolder {
	private final WifiMyFragment fragment;

	FragmentDataHolder(WifiMyFragment fragment) {
		super(null);
		this.fragment = fragment;
	}

	@Override
	public HashMap<String, Object> getParams() {
		return fragment.getUserInfoMap();
	}
}
