/*
 * Drives the About/Contact, Stores and EmailUs pages. Buttons are clicked and the intents they
 * start are checked. The email form is filled in and sent against a backend whose addresses can be
 * made unreachable. The last message the backend recorded is then compared with what was typed.
 */
package com.cyretec.alegra.app;

import static com.cyretec.alegra.app.Shop.toast;
import static com.cyretec.alegra.app.Shop.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactTest {

	/**
	 * The "page_type" extra decides whether the shared activity shows the contact layout or the
	 * about layout.
	 */
	private static AboutAndContactUsActivity open(String pageType) {
		return Robolectric.buildActivity(AboutAndContactUsActivity.class,
				new Intent().putExtra("page_type", pageType)).setup().get();
	}

	/**
	 * Returns the intent the click started, or null if it started none.
	 */
	private static Intent click(AboutAndContactUsActivity page, int id) {
		page.findViewById(id).performClick();
		return shadowOf(page).getNextStartedActivity();
	}

	@Test
	public void contactPageButtonsStartTheirPages() {
		AboutAndContactUsActivity page = open("contact_us");
		assertEquals(View.GONE, page.findViewById(R.id.layout_aboutus).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.layout_contactus).getVisibility());
		Intent facebook = click(page, R.id.imageview_contactus_fb);
		assertEquals(Intent.ACTION_VIEW, facebook.getAction());
		assertEquals(Uri.parse("http://facebook.com/example.page"), facebook.getData());
		Intent phone = click(page, R.id.imageview_contactus_contact1);
		// ACTION_CALL rather than a dial intent, so the number is called directly.
		assertEquals(Intent.ACTION_CALL, phone.getAction());
		assertEquals(Uri.parse("tel:+6500000001"), phone.getData());
		assertEquals(Uri.parse("tel:+6500000002"), click(page, R.id.imageview_contactus_contact2).getData());
		assertEquals(Stores.class.getName(), click(page, R.id.imageview_contactus_alegralogo).getComponent().getClassName());
		assertEquals(EmailUs.class.getName(), click(page, R.id.relativelayout_contactus_login).getComponent().getClassName());

		// The same activity opened with "about_us" hides the contact layout and titles its header
		// "About Us".
		AboutAndContactUsActivity about = open("about_us");
		assertEquals(View.GONE, about.findViewById(R.id.layout_contactus).getVisibility());
		assertEquals("About Us", Shop.text(about, R.id.texteview_header_titletext));
	}

	@Test
	public void storesPageListsTheStores() {
		Stores page = Robolectric.setupActivity(Stores.class);
		ListView list = (ListView) page.findViewById(R.id.listview_storeaddress_address);
		assertEquals(2, list.getAdapter().getCount());
		// Each row's text is the store's name, in list order.
		TextView first = (TextView) list.getAdapter().getView(0, null, list);
		assertEquals("The Arcade", first.getText().toString());
		assertEquals("Chevron House", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
	}

	@Test
	public void emailUsSendsTheMessageToTheShop() throws Exception {
		List<Map<String, String>> messages = Shop.backend().messages;
		Set<String> unreachable = Shop.backend().unreachable;
		// While only the plain-http address is blocked, a successful send shows that the form
		// posts over https.
		unreachable.add("http://shop.example/rest/data"); // what is sent in clear text doesn't get through
		EmailUs page = Robolectric.setupActivity(EmailUs.class);
		type(page, R.id.edittext_emailus_name, "Dora");
		type(page, R.id.edittext_emailus_emailid, "dora@Mail-2.com");
		type(page, R.id.edittext_emailus_phone, "123");
		type(page, R.id.edittext_emailus_subject, "Sizes");
		type(page, R.id.edittext_emailus_message, "Do you have size 41?");
		View send = page.findViewById(R.id.relativelayout_emailus_login);
		// A three-digit phone number is refused before any request is made.
		assertEquals("Please enter \n valid phone number", toast(send));
		type(page, R.id.edittext_emailus_phone, "91234567");
		try {
			assertEquals("Email Sent!", toast(send));
			// With the https address also blocked, the same form reports failure instead.
			unreachable.add("https://shop.example/rest/data");
			assertEquals("Email not sent, please try again!", toast(send));
		} finally {
			unreachable.clear();
		}
		// The last recorded message is the one from the successful send, with each typed field
		// stored under its own key.
		Map<String, String> message = messages.get(messages.size() - 1);
		assertEquals("Dora", message.get("name"));
		assertEquals("dora@Mail-2.com", message.get("mail"));
		assertEquals("91234567", message.get("phone"));
		assertEquals("Sizes", message.get("subject"));
		assertEquals("Do you have size 41?", message.get("message"));
	}
}
