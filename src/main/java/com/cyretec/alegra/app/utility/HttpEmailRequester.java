/*
 * Sends contact forms as named fields through UrlRequestor.post and returns its reply string; both
 * methods send the email under the field name mail.
 */
package com.cyretec.alegra.app.utility;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class HttpEmailRequester {

	public static String getEmailResponse(String url, String name, String phone, String interest, String subject,
			String email, String message) throws UnsupportedEncodingException, IOException {
		return UrlRequestor.post(url, "name", name, "phone", phone, "interest", interest, "subject", subject,
				"mail", email, "message", message);
	}

	/**
	 * Posts a request form that adds the product's colour, type, size and height to the contact
	 * fields.
	 */
	public static String getRequestResponse(String url, String name, String email, String phone, String message,
			String colour, String type, String size, String height) throws UnsupportedEncodingException, IOException {
		return UrlRequestor.post(url, "name", name, "mail", email, "phone", phone, "message", message,
				"colour", colour, "type", type, "size", size, "height", height);
	}
}
