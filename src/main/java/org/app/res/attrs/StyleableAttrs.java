/*
 * Holds the styleable id array of MyLayItem. Values read from a TypedArray are indexed by their
 * position here, 0 and 1.
 */
package org.app.res.attrs;

public final class StyleableAttrs {
	/**
	 * Attributes of view.MyLayItem, read with getInt: [0] item height in dp (android:max), [1] left margin of the
	 * inner separators in dp (android:startOffset). Integer-format framework attributes, in ascending id order.
	 */
	public static final int[] MY_LAY_ITEM = { android.R.attr.max, android.R.attr.startOffset };
}
