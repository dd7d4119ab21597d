/*
 * Click handler for the speed-test button of WifiConnectMenu2. It stops a running test through
 * resetSpeedTest. Otherwise it clears the samples, curve, label and button text, then calls
 * startDownloadTest.
 */
package org.obsaza.soft.wifi.connect;

import android.os.Environment;
import android.view.View;

import org.obsaza.soft.wifi.util.ToastUtil;

final class TestButtonListener implements View.OnClickListener {
	private WifiConnectMenu2 menu;

	TestButtonListener(WifiConnectMenu2 menu) {
		this.menu = menu;
	}

	@Override
	public final void onClick(View view) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// WifiListHeader.checkConnectionReady gates the test; when it returns false, the click
			// does nothing and shows no message.
			if (WifiListHeader.checkConnectionReady(menu.context)) {
				// testUrl is set by UrlMessageHandler; until then the click only shows a toast.
				if (menu.testUrl == null) {
					ToastUtil.show(
							menu.context, "暂时无法测试,请稍后重试",
							true);
					return;
				}
				// Speed test already running
				if (menu.downloadHandler != null) {
					menu.resetSpeedTest();
				} else {
					// Old samples are cleared before a new run so the curve starts empty.
					menu.samples.clear();
					menu.curveView.clearSamples();
					menu.checkLabel.setText("0k/s");
					menu.checkButton.setText("暂停测速");
					menu.startDownloadTest();
				}
			}
		} else {
			ToastUtil.show(menu.context, "请插入内存卡", true);
		}
	}
}
