/*
 * Handles clicks on the connection-check screen of WifiConnectMenu1. The recheck button resets the
 * four step flags and the status icons, then restarts the checks. Each result row toggles its tip,
 * but only once its own step has finished.
 */
package org.obsaza.soft.wifi.connect;

import android.view.View;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.util.ToastUtil;

final class MenuClickListener implements View.OnClickListener{
	private WifiConnectMenu1 menu;
	
	MenuClickListener(WifiConnectMenu1 menu){
		this.menu = menu;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.wifi_head_layout_recheck_btn:
			//re-check button
			if(menu.wifiInfo==null){
				// With no Wi-Fi info, every check row is marked as failed and no check is
				// restarted.
				for(int i=0; i<menu.statusIcons.length; i++){
					if(menu.statusIcons[i] == null || menu.loadingIcons[i] == null){
						continue;
					}
					menu.statusIcons[i].setVisibility(View.VISIBLE);
					menu.statusIcons[i].setImageResource(R.drawable.check_error);
					menu.loadingIcons[i].setVisibility(View.GONE);
				}
				
				return;
			}
			
			if(WifiListHeader.connectionStatus.equals("disconnected")){
				ToastUtil.show(menu.getBaseContext(), "请先连接WiFi", true);	
				break;
			}else if(WifiListHeader.connectionStatus.equals("authentication")){
				// Unlike the disconnected case, there is no break here, so after this toast the
				// checks still restart.
				ToastUtil.show(menu.getBaseContext(), "请先认证上网", true);	
			}
			
			// The flags go false before the restart, so the tip rows stay unclickable until these
			// flags are set again.
			menu.onlineCheckDone = false;
			menu.dnsCheckDone = false;
			
			menu.gatewayStepDone = false;
			menu.lastStepDone = false;
			for(int i=0; i<menu.statusIcons.length; i++){
				if(menu.statusIcons[i] == null || menu.loadingIcons[i] == null){
					continue;
				}
				menu.statusIcons[i].setVisibility(View.VISIBLE);
				menu.statusIcons[i].setImageResource(R.drawable.check_wait);
				menu.loadingIcons[i].setVisibility(View.GONE);
			}
			
			menu.startConnectionChecks();
			break;
			
		default:
			//show the tip text
			int checkLayoutIndex = -1;
			
			// Layouts 0 and 1 need onlineCheckDone, 2 and 3 need dnsCheckDone, 4 needs
			// gatewayStepDone and 5 needs lastStepDone; a row whose flag is false leaves the index
			// at -1, and the click does nothing.
			if(v.getId() == R.id.child_layout_txt_click_layout){
				if(menu.onlineCheckDone)
					checkLayoutIndex = 0;
			}
			if(v.getId() == R.id.child_layout_txt_click_layout1){
				if(menu.onlineCheckDone)
					checkLayoutIndex = 1;
			}
			
			if(v.getId() == R.id.child_layout_txt_click_layout2){
				if(menu.dnsCheckDone)
					checkLayoutIndex = 2;
			}if(v.getId() == R.id.child_layout_txt_click_layout3){
				if(menu.dnsCheckDone)
					checkLayoutIndex = 3;
			}if(v.getId() == R.id.child_layout_txt_click_layout4){
				if(menu.gatewayStepDone)
					checkLayoutIndex = 4;
			}
			
			if(v.getId() == R.id.child_layout_txt_click_layout5){
				if(menu.lastStepDone)
					checkLayoutIndex = 5;
			}
			
			if(checkLayoutIndex>=0 && checkLayoutIndex < menu.checkLayoutIds.length){
				// Opening one tip first hides all the others, so at most one tip is visible;
				// tapping an open tip closes it.
				if(menu.tipLayouts[checkLayoutIndex].getVisibility() == View.GONE){
					//first close all the tips
					for(int i=0; i<menu.tipLayoutIds.length; i++){
						menu.tipLayouts[i].setVisibility(View.GONE);
					}
					//show up the tip
					menu.tipLayouts[checkLayoutIndex].setVisibility(View.VISIBLE);					
				}else{
					//close the current tip
					menu.tipLayouts[checkLayoutIndex].setVisibility(View.GONE);
				}
			}
			
			break;
		}
	}
}
