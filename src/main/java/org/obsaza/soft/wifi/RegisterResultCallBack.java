/*
 * Handles the reply to WifiRegister's login POST and records the outcome in the static
 * WifiRegister.registered flag. A reply that looks like an HTML page, or any body other than the
 * exact success JSON, counts as failure. Success also sets the connection status to ready and
 * registers push delivery for the uid.
 */
package org.obsaza.soft.wifi;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.obsaza.soft.wifi.connect.WifiListHeader;

final class RegisterResultCallBack extends RequestCallBack<String> {
	
	private WifiRegister register;
	
	RegisterResultCallBack(WifiRegister register) {
		this.register = register;
	}

	/**
	 * A failed request leaves the registered flag as it was.
	 */
	public void onFailure(HttpException exception, String resultstr) {

	}

	public void onSuccess(ResponseInfo<String> info) {
		String registerresult = info.result;
		if (registerresult.contains("html") && registerresult.contains("meta")
				&& registerresult.contains("head")) {
			WifiRegister.registered = false;
		} else if (registerresult.trim().equals("{\"error\":\"100000\"}")) {
			WifiListHeader.connectionStatus = "yes";
			WifiRegister.registered = true;
			// RegisterSqlistCallBack sets uid in its item loop, which runs after it starts this
			// request, so uid may still be null here.
			if (register.uid != null) {
				StartActivity.registerPush("yidont/" + register.uid,
						register.context);
			}
		} else {
			WifiRegister.registered = false;
		}
	}
}
