/*
 * Stand-in for KJFrame's HttpParams (the library is not served by any registry): the form fields
 * and files of one post, with the put overloads the app calls.
 */
package org.kymjs.kjframe.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpParams {
	public final Map<String, String> fields = new LinkedHashMap<String, String>();
	public final Map<String, File> files = new LinkedHashMap<String, File>();

	public void put(String key, String value) {
		fields.put(key, value == null ? "" : value);
	}

	public void put(String key, int value) {
		fields.put(key, String.valueOf(value));
	}

	public void put(String key, File file) {
		files.put(key, file);
	}
}
