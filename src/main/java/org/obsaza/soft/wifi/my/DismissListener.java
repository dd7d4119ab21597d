package org.obsaza.soft.wifi.my;

import android.view.View;

final class DismissListener
		implements View.OnClickListener {

	private WifiMyHelper owner;

	DismissListener(WifiMyHelper owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.updateDialog.dismiss();
	}
}
