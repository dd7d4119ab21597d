/*
 * Drives ViewPagerUtils navigation: previous or next copies the neighbour id from the last reply
 * into owner.id and requests that entry with the unchanged type, while the back area finishes the
 * activity.
 */
package org.obsaza.soft.wifi.webutils;

import android.view.View;

import org.YiDont.soft.wifi.R;

class ButtonClickListener implements View.OnClickListener {
	final  ViewPagerUtils owner;
	       ButtonClickListener( ViewPagerUtils owner){
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.viewpager_utils_previous: {
			owner.id = owner.previous;
			owner.requestURL(owner.type, owner.id);
		}
			break;
		case R.id.viewpager_utils_next: {
			owner.id = owner.next;
			owner.requestURL(owner.type, owner.id);
		}
			break;
		case R.id.onback_layout:
			owner.finish();
			break;
		default:
			break;
		}
	}
}
