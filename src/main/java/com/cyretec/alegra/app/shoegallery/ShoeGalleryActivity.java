/*
 * Lays out seven shoe-category images on shelf rows in a table and opens the carousel screen for
 * whichever category is tapped. Four rows are built: the first three hold two images each, and the
 * fourth holds only the last entry of the shoes array. Each tap sets the static idvalue to a
 * number tied to its category and passes the category title in the "shoetype" extra. Image offsets
 * come from the display width in three bands: wider than 720, exactly 720, and narrower.
 */
package com.cyretec.alegra.app.shoegallery;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.cyretec.alegra.app.R;
import com.cyretec.alegra.app.model.Carouselid;

public class ShoeGalleryActivity extends Activity {
	public static  int idvalue = 0;
	ImageView imageViewShoe;
	Typeface typeface;
	Carouselid carouselid;
	TextView headertext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoe_gallery);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		final int width = display.getWidth();
		
		typeface = Typeface.createFromAsset(getBaseContext().getAssets(), "GothamBook.ttf");
		headertext = (TextView) findViewById(R.id.texteview_header_titletext);
		headertext.setTypeface(typeface);
		headertext.setText("Shoes");
		carouselid = new Carouselid(0);
		// Order matters here: row i shows shoes[2i] on the left and shoes[2i+1] on the right. Rows
		// 0 to 2 therefore pair flats with peeptoes, pumps with sandles, and mid_heals with
		// wedings, and row 3 shows the seventh entry.
		final int[] shoes = new int[] { R.drawable.flats,R.drawable.peeptoes,R.drawable.pumps,R.drawable.sandles,
				R.drawable.mid_heals,R.drawable.wedings,R.drawable.wedges
				};
		
		TableLayout tblLayout = (TableLayout) findViewById(R.id.tablelayout_shoegallery_shoe);
		
		for (int i=0; i < 4; i++) {
			TableRow tblRow        = new TableRow(this);
			tblRow.setClickable(true);
			tblRow.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
			// Rows 0 to 2 use the two-light shelf and get two images; row 3 goes to the else
			// branch further down.
			if(i != 3){
			tblRow.setBackgroundResource(R.drawable.bg_shelf_with_two_light);
			// j runs 0 then 1, so j % 2 == 0 picks the left image and the else branch builds the
			// right one; k is the same for both passes, which gives the pair shoes[k] and
			// shoes[k+1].
			for (int j=0; j < 2; j++) {
				final int k = i * 2;
				if(j % 2 == 0){
				imageViewShoe = new ImageView(this);
				imageViewShoe.setImageResource(shoes[k]);
		
				if(width > 720){
				imageViewShoe.setX(70);
				imageViewShoe.setY(10);
				}
				else if(width == 720){
				imageViewShoe.setX(50);
				imageViewShoe.setY(15);	
				}
				else {
				imageViewShoe.setX(30);
				imageViewShoe.setY(10);
				}
				
				tblRow.addView(imageViewShoe, j);
				// The switch matches on the resource id, so each case fires only in its own row:
				// flats at k = 0, pumps at k = 2 and mid_heals at k = 4.
				switch(shoes[k]){
				case R.drawable.flats:
					imageViewShoe.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent fintent = new Intent(ShoeGalleryActivity.this,ShoeCarasolActivity.class);
							fintent.putExtra("shoetype", "Flats");
							// Each category sets its number before launch: Flats 4, Mid-heels 5,
							// Peeptoes 6, Pumps 7, Sandals 8, Wedges 9 and Weddings 10.
							idvalue = 4;
							startActivity(fintent);
						}
					});
					break;
				case R.drawable.pumps:
					imageViewShoe.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent puintent = new Intent(ShoeGalleryActivity.this,ShoeCarasolActivity.class);
							puintent.putExtra("shoetype", "Pumps");
							idvalue = 7;
							startActivity(puintent);
						}
					});
					break;
				case R.drawable.mid_heals:
					imageViewShoe.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent mintent = new Intent(ShoeGalleryActivity.this,ShoeCarasolActivity.class);
							mintent.putExtra("shoetype", "Mid-heels");
							idvalue = 5;
							startActivity(mintent);
						}
					});
					break;
				}
				}
				else
				{
				
					imageViewShoe = new ImageView(this);
					imageViewShoe.setImageResource(shoes[k+1]);
					if(width > 720){
						imageViewShoe.setX(190);
						imageViewShoe.setY(10);	
					}
					else if(width == 720){
						imageViewShoe.setX(160);
						imageViewShoe.setY(10);	
					}
					else {
						imageViewShoe.setX(130);
						imageViewShoe.setY(10);
					}
					
					tblRow.addView(imageViewShoe, j);
					
					// Right-hand images match at k + 1: peeptoes at index 1, sandles at 3 and
					// wedings at 5.
					switch(shoes[k+1]){
					
					case R.drawable.peeptoes:
						imageViewShoe.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent pintent = new Intent(ShoeGalleryActivity.this,ShoeCarasolActivity.class);
								pintent.putExtra("shoetype", "Peeptoes");
								idvalue = 6;
								startActivity(pintent);
							}
						});
						break;
					case R.drawable.wedings:
						imageViewShoe.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent weintent = new Intent(ShoeGalleryActivity.this,ShoeCarasolActivity.class);
								weintent.putExtra("shoetype", "Weddings");
								idvalue = 10;
								startActivity(weintent);
							}
						});
						break;
					case R.drawable.sandles:
						imageViewShoe.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent sintent = new Intent(ShoeGalleryActivity.this,ShoeCarasolActivity.class);
								sintent.putExtra("shoetype", "Sandals");
								idvalue = 8;
								startActivity(sintent);
							}
						});
						break;
					
				}
									
			}
		}
				}
			else
			{
				tblRow.setBackgroundResource(R.drawable.bg_shelf_with_one_light);
				
				imageViewShoe = new ImageView(this);
				// shoes.length - 1 is index 6, the wedges image, and it gets the only listener
				// attached outside a switch.
				imageViewShoe.setImageResource(shoes[shoes.length-1]);
				
				if(width > 720){
				imageViewShoe.setX(270);
				imageViewShoe.setY(5);
				}
				else if(width == 720){
				imageViewShoe.setX(200);
				imageViewShoe.setY(15);
				}
				else{
					imageViewShoe.setX(160);
					imageViewShoe.setY(10);	
				}
				tblRow.addView(imageViewShoe, 0);

			imageViewShoe.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent wintent = new Intent(ShoeGalleryActivity.this,ShoeCarasolActivity.class);
						wintent.putExtra("shoetype", "Wedges");
						idvalue = 9;
						startActivity(wintent);
					}
		});
			}
			
			// Inserting at index i keeps the table's row order the same as the loop order.
			tblLayout.addView(tblRow, i);
}
 }
 
}
