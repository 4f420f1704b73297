package com.cyretec.alegra.app.utility;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class HttpAddPointRequester {

	/** Adds points to the user's loyalty points. */
	public static String getAddResponse(String url, String uid, int points)
			throws UnsupportedEncodingException, IOException {
		return UrlRequestor.post(url, "uid", uid, "points", String.valueOf(points));
	}

	/** Keeps the date as the start date of the user's card. */
	public static String getAddResponse(String url, String uid, String date)
			throws UnsupportedEncodingException, IOException {
		return UrlRequestor.post(url, "uid", uid, "date", date);
	}

	/** Reads the start date of the user's card. */
	public static String getAddResponse(String url, String uid) throws UnsupportedEncodingException, IOException {
		return UrlRequestor.post(url, "uid", uid);
	}
}
