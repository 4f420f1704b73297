/*
 * Builds a product carousel for a shoe category from the shop's product list. The constructor
 * wires a gesture detector and starts a background load. When the load ends, the results are
 * parsed into public static lists and maps shared by every instance, and one CarouselItem view is
 * added per product. Taps and flings then move the selection kept by CarouselAdapter. A later load
 * clears and replaces whatever an earlier one stored.
 */
package com.cyretec.alegra.app.carouselcontrols;

import android.content.Context;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.cyretec.alegra.app.shoegallery.ShoeGalleryActivity;
import com.cyretec.alegra.app.utility.UrlRequestor;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The products of the category ShoeGalleryActivity.idvalue, loaded from the shop when the view is created.
 * A tap selects a product (or clicks the selected one), a swipe selects the next or previous one.
 */
public class Carousel extends CarouselAdapter<BaseAdapter> {

	/**
	 * The five lists are filled in the same order, so index i in each describes the same product.
	 * The two maps are keyed by product name, so products with the same name keep only the last
	 * one's nid and price.
	 */
	public static ArrayList<String> productname = new ArrayList<String>();
	public static ArrayList<String> productprice = new ArrayList<String>();
	public static ArrayList<String> productsize = new ArrayList<String>();
	public static ArrayList<String> productdescription = new ArrayList<String>();
	public static ArrayList<String> productcolor = new ArrayList<String>();
	public static HashMap<String, String> nidofproduct = new HashMap<String, String>();
	public static HashMap<String, String> priceofproduct = new HashMap<String, String>();
	public static ArrayList<CarouselItem> allitems = new ArrayList<CarouselItem>();

	/**
	 * Serves the views stored in allitems; the position doubles as the id.
	 */
	private final BaseAdapter adapter = new BaseAdapter() {
		public int getCount() {
			return allitems.size();
		}

		public Object getItem(int i) {
			return allitems.get(i);
		}

		public long getItemId(int i) {
			return i;
		}

		// The stored CarouselItem is returned and convertView is ignored, so each position always
		// shows the same view object.
		public View getView(int i, View convertView, ViewGroup parent) {
			return allitems.get(i);
		}
	};

	private final GestureDetector gestures;

	public Carousel(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				Rect bounds = new Rect();
				// Hit-tests the touch point against every child's bounds, so tap gets the index of
				// each child that contains it.
				for (int i = 0; i < getChildCount(); i++) {
					getChildAt(i).getHitRect(bounds);
					if (bounds.contains((int) e.getX(), (int) e.getY()))
						tap(i);
				}
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// A leftward swipe (negative x velocity) selects the next item and a rightward one
				// the previous. For example, from 2 with five children, a left fling selects 3; at
				// 0, a right fling gives -1 and is ignored.
				int next = selectedPosition + (velocityX < 0 ? 1 : -1);
				if (next >= 0 && next < getChildCount())
					setSelection(next);
				return true;
			}
		});
		// The request runs as soon as the view is built, using the category id held at that
		// moment.
		new LoadProducts().execute("http://shop.example/api/shoes?tid=" + ShoeGalleryActivity.idvalue);
	}

	@Override
	public BaseAdapter getAdapter() {
		return adapter;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// All touch handling goes through the detector, which decides between a tap and a fling.
		return gestures.onTouchEvent(event);
	}

	/**
	 * The download runs off the main thread; onPostExecute runs on the main thread, where the
	 * lists and views are changed.
	 */
	private class LoadProducts extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... urls) {
			return UrlRequestor.executeUrl(urls[0], getContext(), true);
		}

		@Override
		protected void onPostExecute(String result) {
			// Clears all shared collections first, so products from an earlier load never mix with
			// the new ones.
			productname.clear();
			productprice.clear();
			productsize.clear();
			productdescription.clear();
			productcolor.clear();
			nidofproduct.clear();
			priceofproduct.clear();
			allitems.clear();
			try {
				// A failed request yields "", which this constructor rejects with a JSONException,
				// so the server-problem toast is shown.
				JSONArray products = new JSONArray(result);
				for (int i = 0; i < products.length(); i++) {
					JSONObject product = products.getJSONObject(i);
					String name = product.getString("Name");
					String picture = product.getJSONArray("Photos").getJSONObject(0).getString("uri")
							.replace("public://", "").replace(" ", "%20");
					// every field is read before any list takes one, so that the lists stay in step
					String price = product.getString("Price"), size = product.getString("Size"),
							description = product.getString("Description"), colour = product.getString("Colour"),
							nid = product.getString("nid");
					productname.add(name);
					productprice.add(price);
					productsize.add(size);
					productdescription.add(description);
					productcolor.add(colour);
					nidofproduct.put(name, nid);
					priceofproduct.put(name, price);
					allitems.add(new CarouselItem(getContext(), name, "http://shop.example/sites/default/files/" + picture));
				}
			} catch (JSONException e) {
				// Products parsed before the failing one stay in the lists and are still shown
				// below.
				e.printStackTrace();
				Toast.makeText(getContext(), "There seems to be some problem with the server please try again!", Toast.LENGTH_LONG).show();
			}
			for (CarouselItem item : allitems)
				addView(item);
			// Selection starts at the first product only when at least one product was loaded.
			if (!allitems.isEmpty())
				setSelection(0);
		}
	}
}
