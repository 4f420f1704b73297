/*
 * Posts only the email, as field mail, and returns UrlRequestor's reply.
 */
package com.cyretec.alegra.app.utility;

import java.io.IOException;

public class HttpPasswordRequester {

	public static String getPasswordResponse(String url, String email) throws IOException {
		return UrlRequestor.post(url, "mail", email);
	}
}
