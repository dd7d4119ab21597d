/*
 * Callback interface with one method, which receives the new truncation state.
 */
package org.obsaza.soft.wifi.view;

/** Told when an EllipsizingTextView starts or stops truncating its text. */
public interface EllipsizeListener {
	void ellipsizeStateChanged(boolean ellipsized);
}
