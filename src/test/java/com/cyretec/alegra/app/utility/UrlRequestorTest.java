package com.cyretec.alegra.app.utility;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UrlRequestorTest {

	/** The callers parse what it returns inside their JSONException catch: a failed request gives "", not null. */
	@Test
	public void aFailedRequestGivesAnEmptyBody() {
		// An unknown scheme makes the request fail without any network.
		assertEquals("", UrlRequestor.executeUrl("no-such-scheme://shop.example/api/shoes", null, true));
	}
}
