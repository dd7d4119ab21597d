// Stands in for apkplug's OSGi API (org.osgi.framework.Bundle, with apkplug's getName, getBundleActivity,
// getBundle_icon and String getVersion): one plug-in file and the headers of its META-INF/MANIFEST.MF, as read.
package org.osgi.framework;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;

public class Bundle {
	public static final int UNINSTALLED = 1, INSTALLED = 2;
	private final File file;
	private final long id;
	private final Hashtable<String, String> headers = new Hashtable<String, String>();

	public Bundle(File file, long id) throws IOException {
		this.file = file;
		this.id = id;
		JarFile jar = new JarFile(file);
		try {
			Manifest m = jar.getManifest();
			if (m != null)
				for (Map.Entry<Object, Object> e : m.getMainAttributes().entrySet())
					headers.put(e.getKey().toString(), e.getValue().toString());
		} finally {
			jar.close();
		}
	}

	public Dictionary<String, String> getHeaders() {
		return headers;
	}

	public String getSymbolicName() {
		String s = headers.get("Bundle-SymbolicName");
		return s == null ? null : s.split(";")[0].trim();
	}

	public String getName() {
		String n = headers.get("Bundle-Name");
		return n != null ? n : getSymbolicName();
	}

	public String getVersion() {
		String v = headers.get("Bundle-Version");
		return v != null ? v : "0.0.0";
	}

	/** The plug-in's activities (comma-separated), or null. */
	public String getBundleActivity() {
		return headers.get("Bundle-Activity");
	}

	public Bitmap getBundle_icon() {
		String path = headers.get("Bundle-Icon");
		if (path == null)
			return null;
		try {
			JarFile jar = new JarFile(file);
			try {
				ZipEntry e = jar.getEntry(path.replaceFirst("^/", ""));
				return e == null ? null : BitmapFactory.decodeStream(jar.getInputStream(e));
			} finally {
				jar.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	public long getBundleId() {
		return id;
	}

	/**
	 * OSGi bundles also pass through RESOLVED and ACTIVE states; here only whether the file exists
	 * counts.
	 */
	public int getState() {
		return file.exists() ? INSTALLED : UNINSTALLED;
	}

	/**
	 * OSGi stops the bundle first and throws IllegalStateException once it is already uninstalled;
	 * this stub only deletes the file.
	 */
	public void uninstall() throws BundleException {
		if (!file.delete())
			throw new BundleException("cannot remove " + file);
	}
}
