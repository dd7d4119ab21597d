// Stands in for xUtils 2 (com.lidroid.xutils.http.HttpHandler): one request or download run on HttpUtils' pool
// with java.net.HttpURLConnection (which follows the JVM's http.proxyHost/http.proxyPort); callbacks on the main thread.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.NameValuePair;

public class HttpHandler implements Runnable {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private final String method, url;
	private final RequestParams params;
	private final RequestCallBack<Object> callback;
	private final File target;
	private final boolean resume, rename;
	private volatile boolean cancelled;
	private long lastProgress;

	@SuppressWarnings("unchecked")
	public HttpHandler(String method, String url, RequestParams params, File target, boolean resume, boolean rename,
			RequestCallBack<?> callback) {
		this.method = method;
		this.url = url;
		this.params = params;
		this.target = target;
		this.resume = resume;
		this.rename = rename;
		this.callback = (RequestCallBack<Object>) callback;
	}

	/** Stops the transfer; no callback follows. A partly downloaded file stays. */
	public void cancel() {
		cancelled = true;
	}

	@Override
	public void run() {
		if (cancelled)
			return;
		post(0, null, 0, 0);
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setConnectTimeout(15000);
			c.setReadTimeout(15000);
			try {
				post(2, target == null ? request(c) : download(c), 0, 0);
			} finally {
				c.disconnect();
			}
		} catch (Exception e) {
			post(3, e instanceof HttpException ? e : new HttpException(e), 0, 0);
		}
	}

	private String request(HttpURLConnection c) throws IOException, HttpException {
		c.setRequestMethod(method);
		if (params != null) {
			c.setDoOutput(true);
			if (params.files.isEmpty()) {
				StringBuilder sb = new StringBuilder();
				for (NameValuePair p : params.fields)
					sb.append(sb.length() > 0 ? "&" : "").append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
							.append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
				c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = c.getOutputStream();
				out.write(sb.toString().getBytes("UTF-8"));
				out.close();
			} else {
				String b = "----xutils" + System.currentTimeMillis();
				c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
				OutputStream out = c.getOutputStream();
				for (NameValuePair p : params.fields)
					out.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + p.getName() + "\"\r\n\r\n"
							+ (p.getValue() == null ? "" : p.getValue()) + "\r\n").getBytes("UTF-8"));
				for (Map.Entry<String, File> f : params.files.entrySet()) {
					out.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + f.getKey() + "\"; filename=\""
							+ f.getValue().getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
					InputStream in = new FileInputStream(f.getValue());
					copy(in, out, 0, 0);
					in.close();
					out.write("\r\n".getBytes("UTF-8"));
				}
				out.write(("--" + b + "--\r\n").getBytes("UTF-8"));
				out.close();
			}
		}
		check(c.getResponseCode(), c);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = c.getInputStream();
		copy(in, body, 0, 0);
		in.close();
		return body.toString("UTF-8");
	}

	private File download(HttpURLConnection c) throws IOException, HttpException {
		long have = resume && target.exists() ? target.length() : 0;
		if (have > 0)
			c.setRequestProperty("Range", "bytes=" + have + "-");
		int code = c.getResponseCode();
		if (code == 416 && have > 0) { // already complete
			progress(have, have, true);
			return target;
		}
		check(code, c);
		if (code != 206)
			have = 0;
		long len = c.getContentLength();
		long total = len < 0 ? -1 : have + len;
		if (target.getParentFile() != null)
			target.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(target, have > 0);
		InputStream in = c.getInputStream();
		try {
			progress(total, have, true);
			have = copy(in, out, total, have);
		} finally {
			out.close();
			in.close();
		}
		if (cancelled)
			return target;
		progress(total, have, true);
		String cd = c.getHeaderField("Content-Disposition");
		int i = cd == null ? -1 : cd.indexOf("filename=");
		if (rename && i >= 0) {
			File f = new File(target.getParentFile(), new File(cd.substring(i + 9).replace("\"", "").split(";")[0].trim()).getName());
			if (target.renameTo(f))
				return f;
		}
		return target;
	}

	private static void check(int code, HttpURLConnection c) throws IOException, HttpException {
		if (code >= 300)
			throw new HttpException(code + " " + c.getResponseMessage());
	}

	/** Copies until the end or cancel; with total != 0 reports download progress. Returns the bytes now held. */
	private long copy(InputStream in, OutputStream out, long total, long current) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while (!cancelled && (n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
			current += n;
			// Request bodies and responses pass a total of 0, so an upload never reaches onLoading
			// here, while xUtils reports upload progress through onLoading with isUploading true.
			if (total != 0)
				progress(total, current, false);
		}
		return current;
	}

	private void progress(long total, long current, boolean force) {
		long now = SystemClock.uptimeMillis();
		// Progress is throttled to a fixed one-second interval in this stub, while xUtils takes
		// the interval from the callback's rate.
		if (force || now - lastProgress >= 1000) {
			lastProgress = now;
			post(1, null, total, current);
		}
	}

	/** what: 0 start, 1 loading, 2 success, 3 failure. */
	private void post(final int what, final Object arg, final long total, final long current) {
		if (callback == null || cancelled)
			return;
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				if (cancelled)
					return;
				if (what == 0)
					callback.onStart();
				else if (what == 1)
					callback.onLoading(total, current, false);
				else if (what == 2)
					callback.onSuccess(new ResponseInfo<Object>(arg));
				else
					callback.onFailure((HttpException) arg, ((HttpException) arg).getMessage());
			}
		});
	}
}
