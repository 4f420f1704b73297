package com.cyretec.alegra.app.utility;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Talks to the shop's web backend over HttpURLConnection, so that the JVM's proxy settings apply.
 */
public class UrlRequestor {

	/** GETs the url (every caller passes true as flag); returns the body, each line followed by "\n", or "" when the request fails. */
	public static String executeUrl(String url, Context context, boolean flag) {
		try {
			// Any IOException, including a 5xx status, ends as "" rather than an exception.
			return read((HttpURLConnection) new URL(url).openConnection());
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/** POSTs the form of name, value pairs to the url; returns the body of a reply or of a refusal (4xx). */
	static String post(String url, String... form) throws UnsupportedEncodingException, IOException {
		StringBuilder body = new StringBuilder();
		// The form holds name, value pairs, so an odd length throws. Example: ("a", "x y", "b",
		// "1") becomes "a=x+y&b=1".
		for (int i = 0; i < form.length; i += 2) {
			if (i > 0)
				body.append('&');
			body.append(URLEncoder.encode(form[i], "UTF-8")).append('=')
					.append(URLEncoder.encode(form[i + 1], "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = connection.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		// The body is written and closed before read, whose getResponseCode sends the request and
		// waits for the reply.
		out.close();
		return read(connection);
	}

	private static String read(HttpURLConnection connection) throws IOException {
		// a refusal (4xx) is answered in its body; a server error (5xx) throws, as getInputStream does
		int status = connection.getResponseCode();
		InputStream in = status >= 400 && status < 500 ? connection.getErrorStream() : connection.getInputStream();
		StringBuilder result = new StringBuilder();
		// getErrorStream may give null when a refusal has no body.
		if (in == null)
			return "";
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		try {
			// Every line gets a "\n", so a body of "[4]" is returned as "[4]\n".
			for (String line; (line = reader.readLine()) != null;)
				result.append(line).append("\n");
		} finally {
			// Closed and disconnected even when reading fails.
			reader.close();
			connection.disconnect();
		}
		return result.toString();
	}
}
