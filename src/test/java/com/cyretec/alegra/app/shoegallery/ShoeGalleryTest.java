/*
 * Robolectric tests that follow a shoe from its shelf through the product carousel to its photo
 * gallery. Shop.backend() is called before each test. The carousel() helper clicks one shelf item
 * in the gallery activity and builds the carousel activity from the intent that click asked for.
 * It then waits until the null it put in Carousel.allitems is gone. The first test checks the
 * selected product's texts, a tap that selects compared with a tap that opens the gallery, and a
 * thumbnail that swaps the large photo. The second test checks that an empty category keeps no
 * products from the category opened before it.
 */
package com.cyretec.alegra.app.shoegallery;

import static com.cyretec.alegra.app.Shop.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyretec.alegra.app.R;
import com.cyretec.alegra.app.Shop;
import com.cyretec.alegra.app.carouselcontrols.Carousel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShoeGalleryTest {

	@Before
	public void backend() throws Exception {
		// Runs before every test, ahead of any activity the test starts.
		Shop.backend();
	}

	private static ImageView image(View view) {
		return (ImageView) view.findViewById(R.id.item_image);
	}

	/** A person's tap on the carousel, on one of its products. */
	private static void tap(ViewGroup carousel, View product) {
		// getLeft and getTop are relative to the carousel, so this is the product's centre in the
		// carousel's coordinates. For example, a child at left 100 with width 200 gives x = 200.
		float x = product.getLeft() + product.getWidth() / 2f, y = product.getTop() + product.getHeight() / 2f;
		// The down and up events are dispatched to the carousel rather than the product, so the
		// carousel's own touch handling decides which product was hit.
		carousel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		carousel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Opens the carousel of the shelf's shoe type, as a tap on the shelf does, once its products are loaded. */
	private static Activity carousel(int row, int shoe) throws Exception {
		ShoeGalleryActivity shelves = Robolectric.setupActivity(ShoeGalleryActivity.class);
		// Each row of the table is a shelf and shoe is a child within it, so carousel(2, 1) clicks
		// the second item of the third row.
		ViewGroup shelf = (ViewGroup) ((ViewGroup) shelves.findViewById(R.id.tablelayout_shoegallery_shoe)).getChildAt(row);
		shelf.getChildAt(shoe).performClick();
		// The click does not start the carousel by itself here. The intent it asked for is taken
		// and passed to buildActivity, so the carousel receives the same extras.
		Intent intent = shadowOf(shelves).getNextStartedActivity();
		Carousel.allitems.add(null); // cleared once the carousel has loaded its products
		Activity page = Robolectric.buildActivity(ShoeCarasolActivity.class, intent).setup().get();
		// Waiting on the null rather than on child views lets a category with no products finish
		// too, as in the second test.
		Shop.waitFor(() -> !Carousel.allitems.contains(null));
		return page;
	}

	@Test
	public void aShelfOpensItsCategoryWhoseSelectedProductOpensItsPhotoGallery() throws Exception {
		Activity page = carousel(0, 0);
		assertEquals("Flats", text(page, R.id.texteview_header_titletext));
		ViewGroup carousel = (ViewGroup) page.findViewById(R.id.carousel);
		// This category has two products, and both views must show a drawable before any text is
		// read.
		Shop.waitFor(() -> carousel.getChildCount() == 2 && image(carousel.getChildAt(0)).getDrawable() != null
				&& image(carousel.getChildAt(1)).getDrawable() != null);
		assertEquals("Ballerina", text(page, R.id.item_text));
		assertEquals("Price:SGD 89", text(page, R.id.item_text_price));
		assertEquals("Soft leather ballerina with a bow", text(page, R.id.selected_item));
		assertEquals("36 to 40", text(page, R.id.item_size));
		assertEquals("Black", text(page, R.id.sandlecolortextview));

		// A first tap on another product only selects it: the description changes, the first
		// product's name is emptied, and no activity starts.
		tap(carousel, carousel.getChildAt(1));
		assertEquals("Suede loafer on a flat sole", text(page, R.id.selected_item));
		assertEquals("", ((TextView) carousel.getChildAt(0).findViewById(R.id.item_text)).getText().toString());
		assertNull(shadowOf(page).getNextStartedActivity());
		Shop.idle();
		// A second tap on the product that is now selected, made after Shop.idle(), starts the
		// gallery with the product's type extra.
		tap(carousel, carousel.getChildAt(1));
		Intent gallery = shadowOf(page).getNextStartedActivity();
		assertEquals("Loafer Flat", gallery.getStringExtra("type"));

		Activity photos = Robolectric.buildActivity(AlegraGallery.class, gallery).setup().get();
		ViewGroup thumbnails = (ViewGroup) photos.findViewById(R.id.mygallery);
		ImageView large = (ImageView) photos.findViewById(R.id.gallerybigimage);
		// The gallery counts as loaded once it has two thumbnails and the large view has a
		// drawable.
		Shop.waitFor(() -> thumbnails.getChildCount() == 2 && large.getDrawable() != null);
		assertEquals("SGD 95", text(photos, R.id.gallerypricetext));
		// The drawable is kept by reference, so the wait below ends only when a different Drawable
		// object appears in the large view.
		Drawable first = large.getDrawable();
		thumbnails.getChildAt(1).performClick();
		Shop.waitFor(() -> large.getDrawable() != first);
		assertNotSame(first, large.getDrawable());
	}

	@Test
	public void aCategoryWithNoProductsStartsAfresh() throws Exception {
		// Opening Flats first fills Carousel's static lists. Their sizes summing to 0 afterwards
		// shows that Weddings emptied them instead of keeping the earlier category's products.
		carousel(0, 0);
		Activity weddings = carousel(2, 1);
		assertEquals("Weddings", text(weddings, R.id.texteview_header_titletext));
		assertEquals(0, ((ViewGroup) weddings.findViewById(R.id.carousel)).getChildCount());
		assertEquals(0, Carousel.productname.size() + Carousel.nidofproduct.size() + Carousel.priceofproduct.size());
		assertEquals("", text(weddings, R.id.selected_item));
	}
}
