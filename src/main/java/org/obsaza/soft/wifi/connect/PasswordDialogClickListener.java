/*
 * Click handler for the password popup's save and cancel buttons, built on DebouncedClickListener
 * with a 1000 ms value. Saving a non-empty password stores it on the network object and sends that
 * object to the supplied handler as message 1.
 */
package org.obsaza.soft.wifi.connect;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.bean.WifiInfoSerializable;
import org.obsaza.soft.wifi.util.DebouncedClickListener;
import org.obsaza.soft.wifi.util.ToastUtil;
import org.obsaza.soft.wifi.view.WifiPasswordPopup;

final class PasswordDialogClickListener extends DebouncedClickListener {
	private Handler handler;
	private WifiPasswordPopup dialog;
	private WifiInfoSerializable wifiInfo;
	private WifiListAdapter owner;

	public PasswordDialogClickListener(WifiListAdapter owner, WifiPasswordPopup dialog, WifiInfoSerializable wifiInfo, Handler handler, long interval) {
		super(1000L);
		this.owner = owner;
		this.dialog = dialog;
		this.wifiInfo = wifiInfo;
		this.handler = handler;
	}

	@Override
	public void onViewClick(View v) {
        switch (v.getId()) {
        case R.id.wifidialog_save:
        	String pwd = dialog.getPasswordInput().getPassword();
            // An empty password only shows a toast, yet the popup is still dismissed below.
            if (pwd == null || pwd.equals("")){
				ToastUtil.show(owner.context, "请输入密码", true);
			}else{
				//scroll back to the top of the list
				owner.listView.setSelection(0);
				
				owner.callback.showStatus(this.wifiInfo.getSSID(), "正在进行身份验证...");
				owner.callback.showLoading();
				
				// The header status is set to disconnected before the message goes out, and setPwd
				// changes the same network object that the message carries.
				WifiListHeader.connectionStatus = "disconnected";
				this.wifiInfo.setPwd(pwd);
				
				Message msg = Message.obtain();
				if(msg==null){
					msg = new Message();
				}
				msg.obj = this.wifiInfo;
				msg.what = 1;
				this.handler.sendMessage(msg);
			}
			
			dialog.dismiss();
			break;
            
        case R.id.wifidialog_cancle:
        	dialog.dismiss();
        	break;	
        }     
	}
}
