/*
 * Runs as a Runnable: returns if the file is already there, otherwise copies the resource byte for
 * byte into a temp file and renames it into place.
 */
package org.obsaza.soft.wifi;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.YiDont.soft.wifi.R;

/** Writes the city table (raw landdivide) to files/landdivide.db when it is not there yet; the region lookups read it. */
final class CityDbWriter implements Runnable {
	private Context context;

	CityDbWriter(Context context) {
		this.context = context;
	}

	@Override
	public final void run() {
		File db = new File(this.context.getFilesDir(), "landdivide.db");
		if (db.exists())
			return;
		// Copying to a ".tmp" name and renaming only after the full copy keeps a half-written file
		// from carrying the final name. After a failure db still does not exist, so the next run
		// tries again.
		File tmp = new File(db.getPath() + ".tmp");
		try {
			InputStream in = this.context.getResources().openRawResource(R.raw.landdivide);
			FileOutputStream out = new FileOutputStream(tmp);
			byte[] buffer = new byte[8192];
			// read returns -1 at end of stream, which ends the loop.
			for (int n; (n = in.read(buffer)) > 0;)
				out.write(buffer, 0, n);
			out.close();
			in.close();
			tmp.renameTo(db);
		} catch (Exception e) {
			Log.e("CityDbWriter", "landdivide.db not written", e);
		}
	}
}
