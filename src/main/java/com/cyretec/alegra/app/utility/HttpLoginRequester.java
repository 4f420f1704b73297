/*
 * Posts the login form with the email as mail and the password as pass, returning UrlRequestor's
 * reply.
 */
package com.cyretec.alegra.app.utility;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class HttpLoginRequester {

	public static String getLoginResponse(String url, String email, String password)
			throws UnsupportedEncodingException, IOException {
		return UrlRequestor.post(url, "mail", email, "pass", password);
	}
}
