/*
 * Gives a Wi-Fi connection attempt ten seconds, then asks WifiManager whether the device ended up
 * associated. If it did not, it resets the header through the owning WifiListAdapter's callback
 * and marks the adapter DISCONNECTED. It also shows a timeout toast and puts the password popup
 * back on screen so the user can retry. All the state it reads or writes lives on that adapter.
 */
package org.obsaza.soft.wifi.connect;

import android.content.Context;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.CountDownTimer;
import android.widget.LinearLayout;

import com.tencent.connect.dataprovider.AppUtils;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.util.ToastUtil;
import org.obsaza.soft.wifi.view.WifiPasswordPopup;

final class ConnectCountdownTimer extends CountDownTimer {

	private WifiListAdapter owner;

	public ConnectCountdownTimer(WifiListAdapter owner, long millisInFuture, long countDownInterval) {
		super(10000, 1000);
		this.owner = owner;
	}

	@Override
	public void onFinish() {
		WifiManager wifiManager = (WifiManager) owner.context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// A missing info object, an empty or placeholder SSID, or any supplicant state short of
		// COMPLETED counts as not connected; when connected, onFinish does nothing beyond cancel.
		if (wifiInfo == null || wifiInfo.getSSID() == null
				|| wifiInfo.getSSID().equals("")
				|| wifiInfo.getSSID().equals("0x")
				|| wifiInfo.getSSID().equals("<unknown ssid>")
				|| wifiInfo.getSupplicantState() != SupplicantState.COMPLETED) {
			owner.callback.showStatus("未连接", "请连接免费WiFi");
			owner.callback.getRefreshText().setText("刷新一下");
			owner.callback.hideLoading();
			// mark the connection as lost
			owner.status = "DISCONNECTED";

			// For connectPosition 1 an existing popup is only re-shown if hidden; no new popup is
			// built here, so nothing appears when dialog is null.
			if (owner.connectPosition == 1) {
				if (owner.dialog == null || owner.dialog.isShowing()){
					// Do not need to do anything
				}else {
					owner.dialog.show();
				}
			} else {
				// The existing popup is reused only when its title already shows the current SSID;
				// otherwise a new one is inflated, wired to a PasswordDialogClickListener for
				// currentInfo and stored as the adapter's dialog.
				if (owner.dialog == null
						|| !owner.dialog.getTitleText().getText()
								.equals(owner.currentInfo.getSSID())) {

					owner.dialog = new WifiPasswordPopup(owner.context, LinearLayout
							.inflate(owner.context, R.layout.wifi_dialog_layout,
									null));
					owner.dialog.getTitleText().setText(
							owner.currentInfo.getSSID());
					PasswordDialogClickListener g = new PasswordDialogClickListener(
							owner, owner.dialog, owner.currentInfo, owner.handler,
							1000);
					owner.dialog.getSaveButton().setOnClickListener(g);
					owner.dialog.getCancelButton().setOnClickListener(g);
					owner.dialog.show();
				}else{
					if(!owner.dialog.isShowing()){
						owner.dialog.show();
					}
				}
				
			}
			
			ToastUtil.show(owner.context, "连接超时", true);
		}
		cancel();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		AppUtils.logInfo("Wei", "连接wifi的倒计时", true);
	}

}
