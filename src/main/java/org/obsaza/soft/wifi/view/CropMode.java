/*
 * Lists the three kinds of drag on a crop rectangle.
 */
package org.obsaza.soft.wifi.view;

/** What a drag on a crop rectangle does. */
public enum CropMode {
	None, Move, Grow
}
