// Stands in for the apkplug framework (org.apkplug.Bundle.BundleControl): installs a plug-in file (zip/apk) by
// reading its manifest headers and copying it into the framework's folder, replacing an older version.
package org.apkplug.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

public class BundleControl {
	/** Reports the outcome to callback on the calling thread; startLevel and start are not used. */
	public void install(BundleContext context, String apkPath, installCallback callback, int startLevel, boolean start) {
		int status;
		Bundle installed = null;
		try {
			Bundle incoming = new Bundle(new File(apkPath), 0);
			String name = incoming.getSymbolicName();
			if (name == null || name.length() == 0) {
				status = 0;
			} else {
				File dest = context.getDataFile(name + ".apk");
				Bundle old = dest.exists() ? new Bundle(dest, 0) : null;
				int cmp = compare(incoming.getVersion(), old == null ? "0" : old.getVersion());
				status = old == null ? 7 : cmp > 0 ? 5 : cmp == 0 ? 3 : 1;
				if (status == 5 || status == 7) {
					copy(new File(apkPath), dest);
					for (Bundle b : context.getBundles())
						if (b.getSymbolicName().equals(name))
							installed = b;
				}
			}
		} catch (NumberFormatException e) {
			status = 2;
		} catch (IOException e) {
			status = -1;
		}
		callback.callback(status, installed);
	}

	/** OSGi order: major.minor.micro numerically, then the qualifier. */
	private static int compare(String a, String b) {
		String[] x = a.trim().split("\\.", 4), y = b.trim().split("\\.", 4);
		for (int i = 0; i < 4; i++) {
			String p = i < x.length ? x[i] : i < 3 ? "0" : "", q = i < y.length ? y[i] : i < 3 ? "0" : "";
			int c = i < 3 ? Integer.valueOf(p).compareTo(Integer.valueOf(q)) : p.compareTo(q);
			if (c != 0)
				return c;
		}
		return 0;
	}

	private static void copy(File from, File to) throws IOException {
		InputStream in = new FileInputStream(from);
		OutputStream out = new FileOutputStream(to);
		try {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;)
				out.write(buf, 0, n);
		} finally {
			in.close();
			out.close();
		}
	}
}
