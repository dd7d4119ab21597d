// Stands in for xUtils 2 (com.lidroid.xutils.HttpUtils): asynchronous HTTP requests and file downloads on a shared
// thread pool (see http.HttpHandler), results delivered to a RequestCallBack on the main thread.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpUtils {
	private static final ThreadPoolExecutor POOL = new ThreadPoolExecutor(3, 3, 60, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "HttpUtils");
					t.setDaemon(true);
					return t;
				}
			});

	/** Like xUtils, the pool is shared by all instances. */
	public HttpUtils configRequestThreadPoolSize(int size) {
		if (size > POOL.getMaximumPoolSize()) {
			POOL.setMaximumPoolSize(size);
			POOL.setCorePoolSize(size);
		} else {
			POOL.setCorePoolSize(size);
			POOL.setMaximumPoolSize(size);
		}
		return this;
	}

	public <T> HttpHandler send(HttpMethod method, String url, RequestCallBack<T> callBack) {
		return send(method, url, null, callBack);
	}

	public <T> HttpHandler send(HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
		// Each request is sent once in this stub, and a failure goes straight to onFailure, while
		// xUtils' HttpUtils retries failed requests through its retry handler.
		return start(new HttpHandler(method.name(), url, params, null, false, false, callBack));
	}

	public HttpHandler download(String url, String target, RequestCallBack<File> callBack) {
		return download(url, target, false, false, callBack);
	}

	/** autoResume: continue an existing file with a Range request; autoRename: take the name the server gives. */
	public HttpHandler download(String url, String target, boolean autoResume, boolean autoRename, RequestCallBack<File> callBack) {
		return start(new HttpHandler("GET", url, null, new File(target), autoResume, autoRename, callBack));
	}

	private static HttpHandler start(HttpHandler handler) {
		POOL.execute(handler);
		return handler;
	}
}
