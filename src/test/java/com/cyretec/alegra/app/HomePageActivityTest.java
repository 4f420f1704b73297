/*
 * Checks that each home button opens its page and that the loyalty card is refused without a
 * login. JUnit builds a new instance for every test, so each test gets a fresh home page from the
 * field initialiser.
 */
package com.cyretec.alegra.app;

import static com.cyretec.alegra.app.Shop.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cyretec.alegra.app.loyaltycard.LoyaltyCard;
import com.cyretec.alegra.app.members.MembersLoginActivity;
import com.cyretec.alegra.app.requestpage.RequestPageActivity;
import com.cyretec.alegra.app.shoegallery.ShoeGalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {

	private final HomePageActivity home = Robolectric.setupActivity(HomePageActivity.class);

	/**
	 * The buttons are pressed through a touch-down event, not performClick. The method returns the
	 * started intent, or null.
	 */
	private Intent open(int button) {
		touch(home.findViewById(button));
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void eachButtonOpensItsPage() {
		assertEquals(ShoeGalleryActivity.class.getName(), open(R.id.imageview_homebutton_shoes).getComponent().getClassName());
		assertEquals(RequestPageActivity.class.getName(), open(R.id.imageview_homebutton_requestpage).getComponent().getClassName());
		assertEquals(MembersLoginActivity.class.getName(), open(R.id.imageview_homebutton_memberslogin).getComponent().getClassName());
		assertEquals(ConceptPageActivity.class.getName(), open(R.id.imageview_homebutton_concept).getComponent().getClassName());
		Intent contact = open(R.id.imageview_homebutton_contact);
		assertEquals(AboutAndContactUsActivity.class.getName(), contact.getComponent().getClassName());
		// Contact and About open the same activity, told apart by the "page_type" extra.
		assertEquals("contact_us", contact.getStringExtra("page_type"));
		assertEquals("about_us", open(R.id.imageview_homebutton_aboutus).getStringExtra("page_type"));
		// Storing uid "7" counts as logged in, so the loyalty button then opens LoyaltyCard.
		Shop.login("7");
		assertEquals(LoyaltyCard.class.getName(), open(R.id.imageview_homebutton_loyaltycard).getComponent().getClassName());
	}

	@Test
	public void loyaltyCardIsRefusedWithoutALogin() {
		// With no uid stored, nothing is started and a toast asks the user to log in.
		assertNull(open(R.id.imageview_homebutton_loyaltycard));
		assertEquals("Please Login!", ShadowToast.getTextOfLatestToast());
		// A uid of "0" is also treated as logged out.
		Shop.login("0");
		assertNull(open(R.id.imageview_homebutton_loyaltycard));
	}
}
