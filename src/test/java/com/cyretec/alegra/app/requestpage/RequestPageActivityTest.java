/*
 * Sends a shoe request through RequestPageActivity and checks what reaches the backend. Text
 * fields are typed and the spinners are set by index. A bad email is tried first, then sends over
 * https succeed and fail, and the last recorded message is compared with the choices made.
 */
package com.cyretec.alegra.app.requestpage;

import static com.cyretec.alegra.app.Shop.toast;
import static com.cyretec.alegra.app.Shop.type;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Spinner;

import com.cyretec.alegra.app.R;
import com.cyretec.alegra.app.Shop;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestPageActivityTest {

	@Test
	public void aRequestReachesTheShopWithItsChoices() throws Exception {
		List<Map<String, String>> messages = Shop.backend().messages;
		Set<String> unreachable = Shop.backend().unreachable;
		// Once this request is sent, success means the form went over https.
		unreachable.add("http://catalog.example/rest/data"); // what is sent in clear text doesn't get through
		RequestPageActivity page = Robolectric.setupActivity(RequestPageActivity.class);
		type(page, R.id.edittext_requestpage_name, "Eva");
		type(page, R.id.edittext_requestpage_emailid, "eva@mail");
		type(page, R.id.edittext_requestpage_phone, "81234567");
		type(page, R.id.edittext_requestpage_color, "Emerald");
		type(page, R.id.edittext_requestpage_message, "A pump in green, please");
		((Spinner) page.findViewById(R.id.spinner_requestpage_type)).setSelection(6);
		((Spinner) page.findViewById(R.id.spinner_requestpage_size)).setSelection(6);
		((Spinner) page.findViewById(R.id.spinner_requestpage_height)).setSelection(4);
		View submit = page.findViewById(R.id.relativelayout_requestpage_login);
		// An address with no dot after "@" is refused before any request.
		assertEquals("Please enter \n valid email", toast(submit));
		type(page, R.id.edittext_requestpage_emailid, "eva@Mail-2.com");
		try {
			assertEquals("Email Sent!", toast(submit));
			// With the https address blocked as well, the same form reports failure.
			unreachable.add("https://catalog.example/rest/data");
			assertEquals("Email not sent, please try again!", toast(submit));
		} finally {
			unreachable.clear();
		}
		// The last recorded message is the one from the successful send, with the spinners'
		// choices under their own keys.
		Map<String, String> request = messages.get(messages.size() - 1);
		assertEquals("Eva", request.get("name"));
		assertEquals("Emerald", request.get("colour"));
		assertEquals("Pumps", request.get("type"));
		assertEquals("38", request.get("size"));
		assertEquals("2.0", request.get("height"));
	}
}
