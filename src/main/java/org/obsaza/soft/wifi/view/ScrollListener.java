/*
 * Callback interface; MyScrollView calls it with the new vertical offset.
 */
package org.obsaza.soft.wifi.view;

/** Told by MyScrollView whenever it scrolls. */
public interface ScrollListener {
	void onScrollChanged(int scrollY);
}
