/*
 * ListView subclass with no added behaviour; its three constructors pass straight to ListView, so
 * it can be inflated from XML with or without a style.
 */
package org.obsaza.soft.wifi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The app's list view, placed in layouts. */
public class MyListView extends ListView {

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
