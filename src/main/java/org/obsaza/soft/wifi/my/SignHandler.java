/*
 * Handles the listener's delayed row actions. Code 610 checks the sign-in label: a signed label
 * shows a notice, a pending label shows a wait toast, and any other text sends a new sign-in
 * request whose result goes to resultHandler. Code 612 launches the org.YiDont package if it is
 * installed, and otherwise starts the update check.
 */
package org.obsaza.soft.wifi.my;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.util.SystemInfoHelper;
import org.obsaza.soft.wifi.util.ToastUtil;

final class SignHandler
		extends Handler {

	private WifiMyItemClickListener owner;

	SignHandler(WifiMyItemClickListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		owner.layItem.setLoading(false);
		switch (msg.what) {
			case 610:
				// The flag is cleared before the label check, so every branch runs with it off.
				WifiMyItemClickListener.signInProgress = false;
				if (owner.signStatusView.getText().equals("今日已签")) {
					ToastUtil.show(owner.context, "今日您已签到", true);
					((TextView) owner.layItem.findViewById(R.id.laytext))
							.setText("今日已签");
					((TextView) owner.layItem.findViewById(R.id.lay_right_text))
							.setVisibility(View.INVISIBLE);
				} else {
					// A label of 今日签到 is taken to mean a request is still pending, so no second
					// request is sent.
					if (owner.signStatusView.getText().equals("今日签到")) {
						ToastUtil.show(owner.context, "请求状态中...", true);
					} else {
						WifiMyItemClickListener.requestSignIn(owner.context, owner.layItem, owner.resultHandler);
					}
				}
				break;
			case 612:

				SystemInfoHelper.clearInstance();
				boolean isInstalled = false;
				List<PackageInfo> packages =
						SystemInfoHelper.getUserPackages(owner.context, PackageManager.GET_ACTIVITIES);
				// The scan stops at the first exact package-name match.
				for (PackageInfo info:packages) {
					if (info.packageName.equals("org.YiDont")){
						isInstalled = true;
						break;
					}
				}
				if (isInstalled){
					SystemInfoHelper.launchPackage(owner.context, "org.YiDont");
					ToastUtil.show(owner.context, "正在打开中...", true);
				}else {
					// When no installed package matches, the code falls back to the update check,
					// which can lead to downloading the apk.
					owner.checkUpdate();
				}
				break;
			default:
				break;
		}
	}
}
