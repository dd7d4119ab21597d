/*
 * Handles the signature popup's confirm click. Empty input shows a toast and leaves the popup
 * open. Any other text is shown in the activity's head text, saved through userPrefs, and then the
 * popup is dismissed.
 */
package org.obsaza.soft.wifi.my;

import android.view.View;

import org.obsaza.soft.wifi.util.ToastUtil;

final class SignatureConfirmListener implements View.OnClickListener {
	private WifiMyActivity activity;

	SignatureConfirmListener(WifiMyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String newsig = this.activity.signPopup.getPwdInput()
				.getText().toString();
		if ((newsig == null) || ((newsig != null) && (newsig.equals("")))) {
			ToastUtil.showToast(this.activity.appContext, "请输入您的个性签名", true);
			return;
		}
		this.activity.headText.setText(newsig);
		this.activity.userPrefs.saveSignature(newsig);
		this.activity.signPopup.dismiss();
	}

}
