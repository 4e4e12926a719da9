/*
 * Sends a text body by HTTP POST off the calling thread and hands the reply to a Handler, so a
 * caller on the main thread never waits on the network.
 */
package com.dorteno.mobile.bolo.utils;

import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpClient {

	/**
	 * Posts data on a background thread; the handler gets what 200 with the response body, or with
	 * null when the request fails.
	 */
	public static void AsyncPost(final String uri, final String data, final Handler handler) {
		new Thread(new Runnable() {
			public void run() {
				// The message is sent even when the request fails; a receiver tells success from
				// failure by a null obj, not by what.
				handler.obtainMessage(200, post(uri, data)).sendToTarget();
			}
		}).start();
	}

	private static String post(String uri, String data) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(uri).openConnection();
			// A server that never accepts the connection yields null after 15 seconds; the read
			// timeout applies to each read in the same way.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(data.getBytes("UTF-8"));
			out.close();
			// Any status other than 200, including other 2xx codes, counts as failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Utils.log("post " + uri + ": HTTP " + conn.getResponseCode());
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				body.write(buf, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			Utils.log("post " + uri + ": " + e);
			return null;
		} finally {
			// Runs on every path, including the early null returns and the exception path.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
