// Stands in for apkplug's OSGi API (org.osgi.framework.BundleException): a bundle operation failed.
package org.osgi.framework;

public class BundleException extends Exception {
	private static final long serialVersionUID = 1L;

	public BundleException(String msg) {
		super(msg);
	}
}
