/*
 * Dismisses the update-information popup when the close image is tapped; the outer area also uses
 * this listener but matches no case.
 */
package org.obsaza.soft.wifi.view;

import android.view.View;

import org.YiDont.soft.wifi.R;

/**
 * 此类用于监听升级弹出框单击事件
 */
final class UpdateInfoClickListener implements View.OnClickListener {
	private UpdateInfoPopup popup;

	UpdateInfoClickListener(UpdateInfoPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.pop_close_img: {
			// 关闭
			popup.dismiss();
			break;
		}
		default:
			break;
		}
	}
}
