/*
 * Closes the owning password popup when its close image is clicked; clicks from the outer area,
 * which shares this listener, match no case and do nothing.
 */
package org.obsaza.soft.wifi.view;

import android.view.View;

import org.YiDont.soft.wifi.R;

/**
 * 此类用于监听密码弹出框的单击事件
 */
final class PasswordPopupClickListener implements View.OnClickListener {
	private WifiPasswordPopup owner;

	PasswordPopupClickListener(WifiPasswordPopup owner) {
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
