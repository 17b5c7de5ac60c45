/*
 * Performs HTTP GET with HttpURLConnection. The static request methods build a query string, block
 * on the call and decode the body as UTF-8. The instance method fetch does the same work on a new
 * thread and reports raw bytes or a failure through Callback. Both use readAll to drain and close
 * the response stream.
 */
package com.ixraren.vas.common.utils;

import android.os.Bundle;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Plain HTTP GET. request blocks and gives the body as text, or null on any failure; fetch runs on
 * its own thread and answers through a Callback.
 */
public class HttpUtils {

	public interface Callback {
		void onSuccess(byte[] bytes);

		void onFailure(int code, String message);
	}

	/**
	 * params is a query string such as "a=1&b=2", appended to the url when not empty.
	 */
	public static String request(String url, String params) {
		if (!TextUtils.isEmpty(params)) {
			// A url that already has a query gets "&", otherwise "?", so "a/b?x=1" with "y=2"
			// becomes "a/b?x=1&y=2".
			url = url + (url.contains("?") ? "&" : "?") + params;
		}
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			try {
				// Any status other than 200 is logged as a warning and yields null; the finally
				// block still disconnects.
				if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
					DeviceReport.warn("http " + con.getResponseCode() + " " + url);
					return null;
				}
				return new String(readAll(con.getInputStream()), "UTF-8");
			} finally {
				con.disconnect();
			}
		} catch (Exception e) {
			DeviceReport.error(e.toString());
			return null;
		}
	}

	public static String request(String url, Bundle params) {
		StringBuilder query = new StringBuilder();
		try {
			// Keys and values are URL-encoded as UTF-8 and joined with "&". String.valueOf turns a
			// null value into "null", and an empty Bundle leaves the url unchanged.
			for (String key : params.keySet()) {
				if (query.length() > 0) {
					query.append('&');
				}
				query.append(URLEncoder.encode(key, "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
			}
		} catch (Exception e) {
			DeviceReport.error(e.toString());
			return null;
		}
		return request(url, query.toString());
	}

	public void fetch(final String url, final Callback callback) {
		new Thread(new Runnable() {
			public void run() {
				// Stays -1 when no status was received, such as for a malformed url or a
				// connection error.
				int code = -1;
				byte[] body;
				try {
					HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
					try {
						code = con.getResponseCode();
						if (code != HttpURLConnection.HTTP_OK) {
							callback.onFailure(code, con.getResponseMessage());
							return;
						}
						body = readAll(con.getInputStream());
					} finally {
						con.disconnect();
					}
				} catch (Exception e) {
					callback.onFailure(code, e.toString());
					return;
				}
				callback.onSuccess(body);
			}
		}).start();
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} finally {
			in.close();
		}
		return out.toByteArray();
	}
}
