package org.app.common.util;

import android.content.Context;

import com.tencent.connect.dataprovider.DataType;

public final class CommonUtils {
	public static boolean isSdCardAvailable() {
		return DataType.b();
	}

	public static boolean isNetworkAvailable(Context context) {
		return DataType.a(context);
	}

	public static void log(String msg) {
		DataType.a("CommonUtils", msg);
	}
}
