/*
 * Shows one category of shoes in a carousel, titled from the "shoetype" extra. Selecting an item
 * labels only that item with its name and price, then fills the detail fields from the Carousel
 * class's static lists at the same position. A click opens the gallery activity for the item's
 * name, but only when the clicked item is the one already selected.
 */
package com.cyretec.alegra.app.shoegallery;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyretec.alegra.app.BaseActivity;
import com.cyretec.alegra.app.R;
import com.cyretec.alegra.app.carouselcontrols.Carousel;
import com.cyretec.alegra.app.carouselcontrols.CarouselAdapter;
import com.cyretec.alegra.app.carouselcontrols.CarouselItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ShoeCarasolActivity extends BaseActivity {
	ImageView images;
	DisplayImageOptions options;
	TextView headertext;
	/**
	 * This holds the position of the latest selection; it is -1 until the first selection arrives,
	 * so no click can match before then.
	 */
	int realPosition = -1;
	Typeface typeface;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carasol_main);
		
		typeface = Typeface.createFromAsset(getBaseContext().getAssets(), "GothamBook.ttf");
		
		String shoetype = getIntent().getStringExtra("shoetype");
		headertext = (TextView) findViewById(R.id.texteview_header_titletext);
		headertext.setTypeface(typeface);
		headertext.setText(shoetype);
		
		Carousel carousel = (Carousel) findViewById(R.id.carousel);
		carousel.setOnItemClickListener(new CarouselAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(CarouselAdapter<?> parent, View view, int position, long id) {
				// The gallery opens only when the tap hits the selected position, so a tap on any
				// other item does nothing here.
				if(realPosition ==position){
				Intent myintent = new Intent(ShoeCarasolActivity.this,AlegraGallery.class);
				CarouselItem cItem = (CarouselItem) parent.getChildAt(position);
				myintent.putExtra("type", cItem.getName());
				startActivity(myintent);
				}
			}
		});
		
		
		carousel.setOnItemSelectedListener(new CarouselAdapter.OnItemSelectedListener() {   
			@Override
			public void onItemSelected(CarouselAdapter<?> parent, View view, final int position, long id) {
				realPosition = position;
				// The loop walks every item index. The selected one gets its name and its
				// "Price:SGD" text from the static lists, and every other item has both cleared,
				// so only one label shows at a time.
				for(int i = 0; i < Carousel.allitems.size();i++)
				{
				if(position == i)
				{
				CarouselItem item = (CarouselItem) parent.getAdapter().getView(i,null, null);
				item.setText(Carousel.productname.get(position));
				item.setPriceText("Price:SGD "+Carousel.productprice.get(position));
				}
				else
				{
				CarouselItem item = (CarouselItem) parent.getAdapter().getView(i,null, null);
				item.setText("");
				item.setPriceText("");
				}
				}
				
				TextView descriptiontext = (TextView) findViewById(R.id.selected_item);
				TextView sizetext = (TextView) findViewById(R.id.item_size);
				TextView colortext = (TextView) findViewById(R.id.sandlecolortextview);
				descriptiontext.setTypeface(typeface);
				sizetext.setTypeface(typeface);
				// The three detail fields read the static lists at the selected position, so each
				// list needs an entry for every position the carousel can select.
				descriptiontext.setText(Carousel.productdescription.get(position));
				sizetext.setText(Carousel.productsize.get(position));
				colortext.setText(Carousel.productcolor.get(position));
				
				}
			@Override
			public void onNothingSelected(CarouselAdapter<?> parent) {
				}
			});
		}
}
