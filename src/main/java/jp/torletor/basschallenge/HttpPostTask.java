/*
 * Worker thread that sends name/value pairs as a URL-encoded form POST, reads the whole answer
 * body and reports the outcome to a Handler in one Message. Only HTTP 200 counts as success. Any
 * other code, or any exception, sends a text that describes the failure instead of the body.
 */
package jp.torletor.basschallenge;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts form fields to url on its own thread, and hands the answer to the handler: http_post_success
 * and http_response (the body, or the error text) are always set.
 */
class HttpPostTask extends Thread {

	private final String url;
	private final String[] fields;
	private final Handler handler;

	/** fields: 名前と値の組 */
	HttpPostTask(String url, String[] fields, Handler handler) {
		this.url = url;
		this.fields = fields;
		this.handler = handler;
	}

	@Override
	public void run() {
		boolean success = false;
		String response;
		try {
			StringBuilder form = new StringBuilder();
			// fields holds pairs, and only the values are encoded. For example, {"eventID", "3",
			// "name", "A B"} becomes "eventID=3&name=A+B". An odd count makes fields[i + 1] throw,
			// and the catch below reports that exception.
			for (int i = 0; i < fields.length; i += 2) {
				form.append(i == 0 ? "" : "&").append(fields[i]).append('=')
						.append(URLEncoder.encode(fields[i + 1], "UTF-8"));
			}
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			con.setDoOutput(true);
			con.setConnectTimeout(10000);
			con.setReadTimeout(10000);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = con.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			int code = con.getResponseCode();
			// For a non-200 answer, the body comes from the error stream. When that stream is
			// null, the loop is skipped and the body stays empty.
			InputStream in = code == HttpURLConnection.HTTP_OK ? con.getInputStream() : con.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; in != null && (n = in.read(buf)) != -1;) {
				body.write(buf, 0, n);
			}
			con.disconnect();
			success = code == HttpURLConnection.HTTP_OK;
			// A 404 with body "x", for example, gives "HTTP 404 x".
			response = success ? body.toString("UTF-8") : "HTTP " + code + " " + body.toString("UTF-8");
		} catch (Exception e) {
			// success stays false here, and the exception text goes out as the response.
			response = e.toString();
		}
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putBoolean("http_post_success", success);
		data.putString("http_response", response);
		msg.setData(data);
		// Sent from this worker thread; the message is handled on the handler's own looper.
		handler.sendMessage(msg);
	}
}
