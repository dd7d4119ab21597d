/*
 * Content provider standing in for the media store; Phone registers it under the MediaStore
 * authority. Only call does work: it returns a Bundle whose EXTRA_STREAM is a file Uri built from
 * arg. Every other operation returns null or 0 and stores nothing.
 */
package org.obsaza.soft.wifi;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

/**
 * The phone's media store, as far as a camera request needs it (Android passes a file:// picture output through it):
 * it takes in the file the picture goes to. Phone registers it as the system has it.
 */
public class MediaStoreHost extends ContentProvider {
	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
		return out;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
