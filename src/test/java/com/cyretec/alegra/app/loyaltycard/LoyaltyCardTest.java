/*
 * Checks the loyalty card page against the backend. Points and a start date are seeded through
 * HttpAddPointRequester, and a uid is stored before the card opens. The Barcode Scanner app is
 * faked to return a code. The tests then check the stamp images, the date texts, the toasts and
 * the points the server stores.
 */
package com.cyretec.alegra.app.loyaltycard;

import static com.cyretec.alegra.app.Shop.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.ImageView;

import com.cyretec.alegra.app.R;
import com.cyretec.alegra.app.Shop;
import com.cyretec.alegra.app.utility.HttpAddPointRequester;
import com.cyretec.alegra.app.utility.UrlRequestor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoyaltyCardTest {

	/**
	 * Stamp views in card order; stamp(page, n) reads them 1-based, so n = 1 is the first.
	 */
	private static final int[] STAMPS = { R.id.imageview_loyality_stamp1, R.id.imageview_loyality_stamp2,
			R.id.imageview_loyality_stamp3, R.id.imageview_loyality_stamp4 };

	@Before
	public void backend() throws Exception {
		Shop.backend();
	}

	/**
	 * Returns the drawable resource id of stamp n, showing whether it is filled (loyalty_stamp) or
	 * empty (loyalty_stamp_black).
	 */
	private static int stamp(Activity page, int n) {
		return shadowOf(((ImageView) page.findViewById(STAMPS[n - 1])).getDrawable()).getCreatedFromResId();
	}

	private static String points(String uid) {
		// Reads the stored points. Because the reader adds "\n" after each line, a value of 4
		// arrives as "[4]\n".
		return UrlRequestor.executeUrl("http://loyalty.example/api/userpoints/" + uid, null, true);
	}

	/** The Barcode Scanner app, as on a phone: it resolves the SCAN intent and hands back what it read. */
	private static String scan(LoyaltyCard card, String code) throws InterruptedException {
		// Registering a resolver for the SCAN intent makes the card launch the scanner for a
		// result. That launch is captured, and a QR result with the given code is sent back.
		Intent scanIntent = new Intent("com.google.zxing.client.android.SCAN").addCategory(Intent.CATEGORY_DEFAULT);
		ResolveInfo scanner = new ResolveInfo();
		scanner.activityInfo = new ActivityInfo();
		scanner.activityInfo.packageName = "com.google.zxing.client.android";
		scanner.activityInfo.name = "com.google.zxing.client.android.CaptureActivity";
		shadowOf(card.getPackageManager()).addResolveInfoForIntent(scanIntent, scanner);
		card.findViewById(R.id.loyality_scan_button).performClick();
		Intent started = shadowOf(card).getNextStartedActivityForResult().intent;
		// Cleared before the result arrives so that the toast returned is the scan's answer.
		ShadowToast.reset();
		shadowOf(card).receiveResult(started, Activity.RESULT_OK,
				new Intent().putExtra("SCAN_RESULT", code).putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
		Shop.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void aMemberSeesTheCardAndAKnownCodeAddsAStamp() throws Exception {
		// Seeds 3 points and a start date in colon-separated day:month:year form before the card
		// opens.
		HttpAddPointRequester.getAddResponse("http://loyalty.example/api/userpoints/add", "42", 3);
		HttpAddPointRequester.getAddResponse("http://loyalty.example/dateuid", "42", "01:03:2026");
		Shop.login("42");
		LoyaltyCard card = Robolectric.setupActivity(LoyaltyCard.class);
		// Waits for both background reads: the points fill stamps 1 to 3, and the date fills the
		// green text.
		Shop.waitFor(() -> stamp(card, 3) == R.drawable.loyalty_stamp && !text(card, R.id.dynamictextView_loyality_green).isEmpty());
		assertEquals("01 Mar 2026", text(card, R.id.dynamictextView_loyality_green));
		// The red end date is 120 days after the green start date, and both are shown as day,
		// short month, year.
		assertEquals("29 Jun 2026", text(card, R.id.dynamictextView_loyality_red));
		assertEquals(R.drawable.loyalty_stamp_black, stamp(card, 4));

		assertEquals("matched!", scan(card, "ALEGRA-ARCADE-0425"));
		// A known code fills the next stamp at once, and the server's count rises from 3 to 4 in
		// the background.
		assertEquals(R.drawable.loyalty_stamp, stamp(card, 4));
		Shop.waitFor(() -> points("42").equals("[4]\n"));

		assertEquals("not matched!", scan(card, "SOMETHING-ELSE"));
		// After posted work runs, the count is still 4, because an unmatched code adds nothing.
		Shop.idle();
		assertEquals("[4]\n", points("42"));
	}

	@Test
	public void aPointThatIsNotSavedIsToldAndTakenBack() throws Exception {
		HttpAddPointRequester.getAddResponse("http://loyalty.example/api/userpoints/add", "44", 2);
		Shop.login("44");
		LoyaltyCard card = Robolectric.setupActivity(LoyaltyCard.class);
		Shop.waitFor(() -> stamp(card, 2) == R.drawable.loyalty_stamp);
		Shop.backend().unreachable.add("http://loyalty.example/api/userpoints/add");
		try {
			// The scan still reports a match, because saving happens afterwards.
			assertEquals("matched!", scan(card, "ALEGRA-ARCADE-0425"));
			Shop.waitFor(() -> "Point not saved, please scan again!".equals(ShadowToast.getTextOfLatestToast()));
			// When the save fails, the third stamp is emptied again and the server keeps 2 points.
			assertEquals(R.drawable.loyalty_stamp_black, stamp(card, 3));
			assertEquals("[2]\n", points("44"));
		} finally {
			Shop.backend().unreachable.clear();
		}
	}

	@Test
	public void aCardWithNoStartDateShowsNoDates() throws Exception {
		// Only points are seeded here, so the card has no start date and both date texts stay
		// empty.
		HttpAddPointRequester.getAddResponse("http://loyalty.example/api/userpoints/add", "43", 1);
		Shop.login("43");
		LoyaltyCard card = Robolectric.setupActivity(LoyaltyCard.class);
		Shop.waitFor(() -> stamp(card, 1) == R.drawable.loyalty_stamp);
		assertEquals("", text(card, R.id.dynamictextView_loyality_green));
		assertEquals("", text(card, R.id.dynamictextView_loyality_red));
	}
}
