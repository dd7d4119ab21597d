// Stands in for xUtils 2 (com.lidroid.xutils.BitmapUtils): loads an image from a URL (or file path) off the main
// thread into an ImageView (other views: their background), showing the default images while loading and on failure.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {
	private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
	/**
	 * Only this in-memory cache of 40 bitmaps keeps images in the stub, and xUtils' BitmapUtils
	 * also keeps a disk cache, so here an image no longer held in memory is always fetched again.
	 */
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(40);
	private static final Map<View, String> WANTED = new WeakHashMap<View, String>();
	private final Handler main = new Handler(Looper.getMainLooper());
	private int loadingImage, failedImage, maxWidth, maxHeight;
	private Bitmap.Config config = Bitmap.Config.ARGB_8888;

	/**
	 * The context is ignored in this stub, while xUtils uses it to place its disk cache.
	 */
	public BitmapUtils(Context context) {
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		failedImage = resId;
		return this;
	}

	public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
		this.config = config;
		return this;
	}

	public BitmapUtils configDefaultBitmapMaxSize(int maxWidth, int maxHeight) {
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		return this;
	}

	public <T extends View> void display(final T view, final String uri) {
		final int w = maxWidth, h = maxHeight, failed = failedImage;
		final Bitmap.Config cfg = config;
		final String key = uri + "|" + w + "x" + h;
		WANTED.put(view, key);
		Bitmap cached = uri == null ? null : CACHE.get(key);
		if (cached != null) {
			show(view, cached, 0);
			return;
		}
		show(view, null, loadingImage);
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bmp = null;
				try {
					bmp = load(uri, w, h, cfg);
				} catch (Exception e) {
					// shown as failed
				}
				final Bitmap result = bmp;
				if (result != null)
					CACHE.put(key, result);
				main.post(new Runnable() {
					@Override
					public void run() {
						if (key.equals(WANTED.get(view)))
							show(view, result, failed);
					}
				});
			}
		});
	}

	private static Bitmap load(String uri, int maxW, int maxH, Bitmap.Config cfg) throws Exception {
		InputStream in = uri.startsWith("http") ? new URL(uri).openStream() : new FileInputStream(uri);
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) != -1;)
			buf.write(b, 0, n);
		in.close();
		byte[] data = buf.toByteArray();
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, o);
		int sample = 1;
		while (maxW > 0 && maxH > 0 && (o.outWidth / (sample * 2) >= maxW || o.outHeight / (sample * 2) >= maxH))
			sample *= 2;
		o.inJustDecodeBounds = false;
		o.inSampleSize = sample;
		o.inPreferredConfig = cfg;
		return BitmapFactory.decodeByteArray(data, 0, data.length, o);
	}

	/** Shows the bitmap, or else the resource (0: leave the view as it is). */
	private void show(View view, Bitmap bmp, int resId) {
		if (bmp == null && resId == 0)
			return;
		if (view instanceof ImageView) {
			if (bmp != null)
				((ImageView) view).setImageBitmap(bmp);
			else
				((ImageView) view).setImageResource(resId);
		} else if (bmp != null)
			view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bmp));
		else
			view.setBackgroundResource(resId);
	}
}
