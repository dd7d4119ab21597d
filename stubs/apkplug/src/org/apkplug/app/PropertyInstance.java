// Stands in for the apkplug framework (org.apkplug.app.PropertyInstance): the app's framework settings.
package org.apkplug.app;

public interface PropertyInstance {
	String getProperty(String key);

	void setProperty(String key, String value);

	String[] AutoInstall();

	String[] AutoStart();

	boolean Debug();
}
