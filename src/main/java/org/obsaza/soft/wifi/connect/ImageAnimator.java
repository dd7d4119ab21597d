/*
 * Advances the menu's looping frame animation by one drawable per run, wrapping stepIndex back to
 * 0 past the last id, and schedules the menu's delayed runnable 200 ms ahead.
 */
package org.obsaza.soft.wifi.connect;

final class ImageAnimator implements Runnable {
	private WifiConnectMenu1 menu;
	
	ImageAnimator(WifiConnectMenu1 menu){
		this.menu = menu;
	}
	
	public void run(){
		menu.mainHandler.postDelayed(menu.delayedCheckRunnable, 200); 			
		
		++menu.stepIndex;
		if(menu.stepIndex>=menu.actionDrawableIds.length){
			menu.stepIndex=0;
		}
		menu.sethubImage.setImageResource(menu.actionDrawableIds[menu.stepIndex]);			
	}
}
