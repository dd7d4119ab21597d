// Stands in for the apkplug framework (org.apkplug.Bundle.installCallback): the outcome of BundleControl.install.
package org.apkplug.Bundle;

public interface installCallback {
	/** status: 0 no SymbolicName, 1 a newer version is installed, 2 bad version, 3 same version, 5 updated, 7 installed. */
	void callback(int status, org.osgi.framework.Bundle bundle);
}
