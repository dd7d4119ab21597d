/*
 * Installs the crash handler at process start and creates the plugin framework lazily, on the
 * first startFramework call.
 */
package org.obsaza.soft.wifi;

import android.app.Application;

import org.apkplug.app.FrameworkInstance;
import org.obsaza.soft.wifi.util.CrashHandler;

public class DemoApplication extends Application {

	private FrameworkInstance frame = null;

	@Override
	public void onCreate() {
		super.onCreate();
		CrashHandler.getInstance().init(getApplicationContext());
	}

	/**
	 * 启动插件框架，只启动一次
	 */
	public FrameworkInstance startFramework() {
		// Later calls return the same instance, built with a WifiPropertyInstance on the
		// application context.
		if (frame == null) {
			frame = new FrameworkInstance(this, new WifiPropertyInstance(getApplicationContext()));
		}
		return frame;
	}
}
