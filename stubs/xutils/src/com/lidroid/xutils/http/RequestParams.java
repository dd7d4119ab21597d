// Stands in for xUtils 2 (com.lidroid.xutils.http.RequestParams): POST body fields, sent form-urlencoded, or multipart once a file is added.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class RequestParams {
	final List<NameValuePair> fields = new ArrayList<NameValuePair>();
	final Map<String, File> files = new LinkedHashMap<String, File>();

	public void addBodyParameter(List<NameValuePair> pairs) {
		fields.addAll(pairs);
	}

	public void addBodyParameter(String name, File file) {
		files.put(name, file);
	}
}
