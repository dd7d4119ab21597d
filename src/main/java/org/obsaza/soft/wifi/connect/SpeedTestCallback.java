/*
 * Drives a repeated download speed test for a WifiConnectMenu2. Each progress callback turns the
 * bytes received since the previous callback into a KB figure, then pushes it to the menu's sample
 * list, progress bar, curve and label. Each finished download adds one average-speed sample, then
 * either starts the next download or, once 20 samples exist, resets the test. The menu's samples
 * list is shared state, and its size decides when the run ends.
 */
package org.obsaza.soft.wifi.connect;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tencent.connect.dataprovider.AppUtils;

import java.io.File;
import java.text.DecimalFormat;

final class SpeedTestCallback extends RequestCallBack<File> {
	private WifiConnectMenu2 menu;
	/**
	 * bytesLast holds the byte count from the previous progress callback, and bytesTotal holds the
	 * latest reported total used by onSuccess.
	 */
	private long startTime = 0L, bytesTotal = 0L , bytesLast = 0L;
	private float elapsedSeconds = 0.0F;

	SpeedTestCallback(WifiConnectMenu2 menu){
		super();
		this.menu = menu;
	}


    @Override
    public final void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);

        float kbSpeed;
        String text;
        DecimalFormat df = new DecimalFormat("0.0");
        
        bytesTotal = total;
        
        long bytesNow = current;
        // The speed is the byte difference between callbacks, not divided by time: 3000 new bytes
        // gives 3000/1024 = 2 as a long, so the label shows "2k/s".
        long bytesChange = bytesNow - bytesLast;
        bytesLast = bytesNow;
        
        kbSpeed = bytesChange/1024L;
        // Above 1024 KB the value switches to megabytes with one decimal: 2048 becomes "2.0m/s".
        if(kbSpeed > 1024F){
        	text = String.valueOf(df.format(kbSpeed/1024F))+"m/s";
        }else{
        	text = String.valueOf((int) kbSpeed)+"k/s";
        }
        menu.samples.add((int) kbSpeed);
        menu.progressBar.setProgress((int) kbSpeed);
        menu.curveView.addSample((int) kbSpeed);
        menu.checkLabel.setText(text);
        
        // Progress samples count toward the same 20-sample limit, so a long download can end the
        // test mid-transfer.
        if(menu.samples.size()>=20){
			menu.resetSpeedTest();
		}
    }

    @Override
    public final void onStart() {
        super.onStart();
        AppUtils.logDebug("Tester", "onStart", true);
        // The start time is kept for the average computed in onSuccess.
        startTime = System.currentTimeMillis();
        
		if(menu.samples.size()>=20){
			menu.checkLabel.setText("0k/s");
			menu.checkButton.setText("暂停测速");
		}
    }

    @Override
    public final void onSuccess(ResponseInfo<File> responseInfo) {
        String text;
        float kbSpeed;
        
        DecimalFormat df = new DecimalFormat("0.0");
        AppUtils.logDebug("Tester", "onSuccess"+bytesTotal,true);
        
        long endTime = System.currentTimeMillis();
        // Example: 5,242,880 bytes in 2500 ms gives 5120 KB / 2.5 s = 2048, so the label reads
        // "2.0m/s".
        elapsedSeconds = (endTime - startTime)/1000F;
        kbSpeed = (bytesTotal/1024L)/elapsedSeconds;
        
        if(kbSpeed > 1024F){
        	text = String.valueOf(df.format(kbSpeed/1024F))+"m/s";
        	menu.progressBar.setProgress((int) kbSpeed);
        }else{
        	text = String.valueOf((int) kbSpeed)+"k/s";
        	menu.progressBar.setProgress((int) kbSpeed);
        }
        menu.samples.add((int) kbSpeed);
        menu.curveView.addSample((int) kbSpeed);
        
        // The current download is cancelled before the next one starts or the test resets.
        menu.cancelDownload();
        if (menu.samples.size()< 20) {
            menu.startDownloadTest();
        } else {
        	menu.resetSpeedTest();
        	menu.checkLabel.setText(text);
        }
    }


    @Override
    public final void onFailure(HttpException error, String msg) {
        AppUtils.logDebug("Tester", "onFailure", true);
        // A failed download sets the label to "0k/s" and changes the button text, and it starts no
        // new download.
        menu.checkLabel.setText("0k/s");
        menu.checkButton.setText("重新测速");
    }
}
