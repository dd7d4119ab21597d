/*
 * Dismisses the share-password popup when its close image is tapped; clicks from the other view it
 * is registered on match no case and are ignored.
 */
package org.obsaza.soft.wifi.view;

import android.view.View;

import org.YiDont.soft.wifi.R;

/**
 * 此类监听WiFi分享弹出框的关闭事件
 */
final class SharePopupClickListener implements View.OnClickListener {
	private SharePasswordPopup owner;

	SharePopupClickListener(SharePasswordPopup owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.pop_close_img: {
			// 关闭
			owner.dismiss();
			break;
		}
		default:
			break;
		}
	}
}
