/*
 * Stand-in for KJFrame's KJHttp (not served by any registry): posts a form on a worker thread,
 * url-encoded, or multipart/form-data when a file was put, and calls back on the main thread.
 */
package org.kymjs.kjframe;

import android.os.Handler;
import android.os.Looper;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class KJHttp {
	private static final ExecutorService POOL = Executors.newCachedThreadPool();
	private final Handler main = new Handler(Looper.getMainLooper());

	/** This stand-in keeps no cache, so there is nothing to clear. */
	public void cleanCache() {
	}

	public void post(final String url, final HttpParams params, final HttpCallBack callBack) {
		POOL.execute(new Runnable() {
			public void run() {
				int code = -1;
				String body;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(20000);
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					byte[] data = params.files.isEmpty() ? form(params) : multipart(params, conn);
					if (params.files.isEmpty()) {
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					}
					OutputStream out = conn.getOutputStream();
					out.write(data);
					out.close();
					code = conn.getResponseCode();
					InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
					body = in == null ? "" : read(in);
				} catch (Exception e) {
					body = String.valueOf(e);
				}
				final int status = code;
				final String text = body;
				main.post(new Runnable() {
					public void run() {
						if (status >= 200 && status < 300) {
							callBack.onSuccess(text);
						} else {
							callBack.onFailure(status, text);
						}
						callBack.onFinish();
					}
				});
			}
		});
	}

	private static byte[] form(HttpParams params) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.fields.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		return sb.toString().getBytes(StandardCharsets.UTF_8);
	}

	private static byte[] multipart(HttpParams params, HttpURLConnection conn) throws Exception {
		String boundary = "----kjframe" + System.nanoTime();
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Map.Entry<String, String> e : params.fields.entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
					+ "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
		}
		for (Map.Entry<String, File> e : params.files.entrySet()) {
			File file = e.getValue();
			if (file == null || !file.isFile()) {
				continue;
			}
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
					+ "\"; filename=\"" + file.getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			out.write(Files.readAllBytes(file.toPath()));
			out.write("\r\n".getBytes(StandardCharsets.UTF_8));
		}
		out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		return out.toByteArray();
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
