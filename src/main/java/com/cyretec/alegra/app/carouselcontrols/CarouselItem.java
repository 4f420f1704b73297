/*
 * Inflates the item layout into this vertical LinearLayout. It keeps the name and both text views
 * for later updates. It then starts loading the picture from its URL into the image view through
 * the shared ImageLoader.
 */
package com.cyretec.alegra.app.carouselcontrols;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyretec.alegra.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/** One product of the carousel: its picture, and its name and price while it is selected. */
public class CarouselItem extends LinearLayout {

	private final String name;
	private final TextView text;
	private final TextView priceText;

	public CarouselItem(Context context, String name, String pictureUrl) {
		super(context);
		this.name = name;
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.carasol_item, this, true);
		text = (TextView) findViewById(R.id.item_text);
		priceText = (TextView) findViewById(R.id.item_text_price);
		// The shared ImageLoader must already be initialised, as BaseActivity does in onCreate, or
		// displayImage throws.
		ImageLoader.getInstance().displayImage(pictureUrl, (ImageView) findViewById(R.id.item_image));
	}

	public String getName() {
		return name;
	}

	public void setText(String text) {
		this.text.setText(text);
	}

	public void setPriceText(String text) {
		priceText.setText(text);
	}
}
