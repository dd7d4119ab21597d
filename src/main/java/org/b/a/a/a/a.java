package org.b.a.a.a;

import android.util.Base64;

/** Base64 encoder. */
public class a {
	public static byte[] a(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}
}
