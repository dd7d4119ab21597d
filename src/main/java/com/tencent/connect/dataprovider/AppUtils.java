/*
 * Wraps Android and java.net calls behind static helpers: network and storage checks, size
 * formatting, HTTP GET and form POST, URL escaping, bitmap load and save, and logging. Every
 * request goes through the private open, which only sets timeouts, and every body is read by read,
 * which rejects non-200 replies and decodes with the charset from Content-Type. httpGet and
 * httpPost turn any failure into the string "-1", so callers compare against that value instead of
 * catching. readPage is the only request that lets exceptions reach the caller.
 */
package com.tencent.connect.dataprovider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The app's own helpers: network state, HTTP, form parameters, sizes, bitmaps and logging. */
public final class AppUtils {

	/**
	 * Connect and read timeouts in milliseconds, applied to every connection that open makes.
	 */
	private static final int TIMEOUT = 15000;

	/** Whether the phone has a connected network. */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager is treated the same as no active network.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Size as text: a number with two decimals and a two-letter unit, e.g. "12.34MB". */
	public static String formatSize(long bytes) {
		// The unit is picked from kilobytes: 5,242,880 bytes gives kb 5120, which is not below
		// 1024, so the result is "5.00MB". Anything under 1 MiB, including 0, is shown in KB.
		double kb = bytes / 1024.0;
		if (kb < 1024) {
			return String.format(Locale.US, "%.2fKB", kb);
		}
		if (kb < 1024 * 1024) {
			return String.format(Locale.US, "%.2fMB", kb / 1024);
		}
		return String.format(Locale.US, "%.2fGB", kb / 1024 / 1024);
	}

	/** Size in kilobytes. */
	public static double toKilobytes(long bytes) {
		return bytes / 1024.0;
	}

	/** Opens the stream of a URL; null on failure. */
	public static InputStream openStream(String url) {
		try {
			HttpURLConnection conn = open(url);
			// A non-200 reply returns null, just as an exception does. The caller owns the
			// returned stream and must close it.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return conn.getInputStream();
			}
		} catch (Exception e) {
			Log.e("AppUtils", "open " + url, e);
		}
		return null;
	}

	/** GET: the body, or "-1" on failure. */
	public static String httpGet(String url) {
		try {
			// read throws on any non-200 status, so an HTTP error also ends up as "-1".
			return read(open(url));
		} catch (Exception e) {
			Log.e("AppUtils", "GET " + url, e);
			return "-1";
		}
	}

	/** GET of any page: the text; throws on failure. */
	public static String readPage(String url) throws IOException, URISyntaxException {
		// The URI round trip rejects malformed syntax with URISyntaxException before any
		// connection is opened.
		return read(open(new URI(url).toString()));
	}

	/** The URL ready to request: spaces and non-ASCII characters percent-encoded. */
	public static String escapeUrl(String url) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length(); i++) {
			char ch = url.charAt(i);
			// Printable ASCII other than space passes through unchanged. A space is encoded by
			// URLEncoder as "+" and then rewritten to "%20", and "é" becomes "%C3%A9".
			if (ch > ' ' && ch < 127) {
				sb.append(ch);
			} else {
				sb.append(urlEncode(String.valueOf(ch)).replace("+", "%20"));
			}
		}
		return sb.toString();
	}

	/** Text encoded (UTF-8, URL form) for transport. */
	public static String urlEncode(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this only wraps a checked exception that
			// does not occur.
			throw new IllegalStateException(e);
		}
	}

	/** Whether external storage is mounted. */
	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Form body pairs of the map. */
	public static List<NameValuePair> toNameValuePairs(Map<String, String> map) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		return pairs;
	}

	/** The parameters to send to the URL (sent as they are). */
	public static HashMap<String, String> prepareParams(String url, HashMap<String, String> params) {
		// Returns the very same map object that was passed in.
		return params;
	}

	/** POST of the parameters as a form: the body, or "-1" on failure. */
	public static String httpPost(String url, HashMap<String, String> params) {
		// The body is built before connecting, in the map's iteration order. Keys and values are
		// encoded and a null value becomes empty, so {a="1 2", b=null} gives "a=1+2&b=".
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(urlEncode(entry.getKey())).append('=').append(entry.getValue() == null ? "" : urlEncode(entry.getValue()));
		}
		try {
			HttpURLConnection conn = open(url);
			// Output must be enabled before getOutputStream is called, or the connection refuses
			// to send a body.
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			return read(conn);
		} catch (Exception e) {
			Log.e("AppUtils", "POST " + url, e);
			return "-1";
		}
	}

	/** Decodes an image file, sampled down by the given factor; null if missing. */
	public static Bitmap decodeBitmap(String path, int sample) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A factor of 2 halves each dimension, so the image uses a quarter of the pixels. 1
		// decodes at full size.
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/** Saves the bitmap as PNG. */
	public static void saveBitmap(Bitmap bitmap, String path) {
		try {
			File file = new File(path);
			// Missing parent directories are created first. Any failure, including in compress, is
			// only logged.
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			Log.e("AppUtils", "save " + path, e);
		}
	}

	public static void logDebug(String tag, String msg, boolean enabled) {
		if (enabled) {
			// String.valueOf lets a null message log as "null" instead of throwing.
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void logInfo(String tag, String msg, boolean enabled) {
		if (enabled) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void logDebug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	/**
	 * No request is sent here. The connection happens only when the response code or a stream is
	 * first requested.
	 */
	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	private static String read(HttpURLConnection conn) throws IOException {
		// Rejecting non-200 here gives every caller the same failure path through IOException.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + conn.getResponseCode());
		}
		String charset = "UTF-8";
		String type = conn.getContentType();
		if (type != null && type.toLowerCase(Locale.US).contains("charset=")) {
			// Everything after "charset=" (8 characters) is taken, with quotes removed, so
			// "text/html; charset=\"GBK\"" yields "GBK". Without a charset the default is UTF-8.
			charset = type.substring(type.toLowerCase(Locale.US).indexOf("charset=") + 8).replace("\"", "").trim();
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) != -1;) {
			buf.write(b, 0, n);
		}
		in.close();
		// The whole body is buffered in memory before being decoded in one step.
		return new String(buf.toByteArray(), charset);
	}
}
