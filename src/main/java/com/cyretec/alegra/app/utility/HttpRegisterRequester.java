/*
 * Posts the registration form as four named fields, name, mail, pass and phone, in that order,
 * returning UrlRequestor's reply.
 */
package com.cyretec.alegra.app.utility;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class HttpRegisterRequester {

	public static String getRegisterResponse(String url, String name, String email, String password, String phone)
			throws UnsupportedEncodingException, IOException {
		return UrlRequestor.post(url, "name", name, "mail", email, "pass", password, "phone", phone);
	}
}
