// Stands in for apkplug's OSGi API (org.osgi.framework.ServiceReference): a handle on a registered service.
package org.osgi.framework;

public class ServiceReference {
	final Object service;

	ServiceReference(Object service) {
		this.service = service;
	}
}
