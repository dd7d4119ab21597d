// Stands in for the apkplug framework (org.apkplug.app.FrameworkInstance): a running plug-in framework whose
// installed plug-ins are the files in the app's "bundles" folder; it offers a BundleControl service to install more.
package org.apkplug.app;

import android.content.Context;

import java.io.File;

import org.apkplug.Bundle.BundleControl;
import org.osgi.framework.BundleContext;

public class FrameworkInstance {
	private final BundleContext systemContext;

	public FrameworkInstance(Context context, PropertyInstance properties) {
		File dir = new File(context.getFilesDir(), "bundles");
		dir.mkdirs();
		systemContext = new BundleContext(dir);
		systemContext.registerService(BundleControl.class.getName(), new BundleControl());
	}

	public BundleContext getSystemBundleContext() {
		return systemContext;
	}
}
