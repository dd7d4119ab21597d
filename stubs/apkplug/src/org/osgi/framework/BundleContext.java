// Stands in for apkplug's OSGi API (org.osgi.framework.BundleContext): the framework's view of its folder of
// installed plug-in files and of its services.
package org.osgi.framework;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BundleContext {
	private final File dir;
	private final Map<String, Object> services = new HashMap<String, Object>();

	public BundleContext(File dir) {
		this.dir = dir;
	}

	/** A file in the framework's folder. */
	public File getDataFile(String name) {
		return new File(dir, name);
	}

	public void registerService(String clazz, Object service) {
		services.put(clazz, service);
	}

	/** The installed plug-ins, one per file in the folder (unreadable files are left out). */
	public Bundle[] getBundles() {
		// Unlike OSGi, no system bundle with id 0 is listed, and ids start at 1 and follow sorted
		// file names, not install order.
		String[] names = dir.list();
		Arrays.sort(names);
		List<Bundle> bundles = new ArrayList<Bundle>();
		for (String name : names) {
			try {
				bundles.add(new Bundle(new File(dir, name), bundles.size() + 1));
			} catch (IOException e) {
				// not a plug-in file
			}
		}
		return bundles.toArray(new Bundle[bundles.size()]);
	}

	public ServiceReference getServiceReference(String clazz) {
		Object service = services.get(clazz);
		return service == null ? null : new ServiceReference(service);
	}

	public Object getService(ServiceReference reference) {
		return reference.service;
	}

	public boolean ungetService(ServiceReference reference) {
		return true;
	}
}
