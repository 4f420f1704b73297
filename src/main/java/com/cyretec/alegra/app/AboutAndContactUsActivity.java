/*
 * Shows either the About Us or the Contact Us section of one shared layout, picked by the
 * "page_type" extra of the starting intent. The unchosen section is hidden, and taps on the
 * contact items open a web page, the store list, a phone call or the email form. Every tappable
 * view shares this activity as its listener, and onClick tells them apart by view id.
 */
package com.cyretec.alegra.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AboutAndContactUsActivity extends Activity implements View.OnClickListener{
	
	/**
	 * Filled from the "page_type" extra; only "about_us" and "contact_us", compared ignoring case,
	 * select a section.
	 */
	private String pageType = null;
	/**
	 * Both sections sit in the same layout; the one not selected is set to GONE so it takes no
	 * space.
	 */
	private View viewAboutUs,viewContactUs;
	Typeface typeface;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_n_contact);
		
		//get the assets as a type face
		typeface = Typeface.createFromAsset(getBaseContext().getAssets(),"GothamBook.ttf" );
		
		// getting the data from previous activity
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
			pageType = bundle.getString("page_type");
		viewAboutUs = findViewById(R.id.layout_aboutus);
		viewContactUs = findViewById(R.id.layout_contactus);
		TextView headertext=(TextView) findViewById(R.id.texteview_header_titletext);
		headertext.setTypeface(typeface);
		// Example: an extra of "ABOUT_US" matches here because case is ignored, so the contact
		// section is hidden and the header reads About Us.
		if (pageType.equalsIgnoreCase("about_us")) {
			viewContactUs.setVisibility(View.GONE);
			headertext.setText("About Us");
		} else if (pageType.equalsIgnoreCase("contact_us")) {
			viewAboutUs.setVisibility(View.GONE);
			headertext.setText("Contact Us");
		}
		else{
			// Any other value closes the activity; finish() does not return from onCreate, so the
			// listener setup below still runs.
			finish();
		}
		
		ImageView imageviewFaceBook =(ImageView) findViewById(R.id.imageview_contactus_fb);
		ImageView imageviewStore=(ImageView) findViewById(R.id.imageview_contactus_alegralogo);
		ImageView imageviewPhone =(ImageView) findViewById(R.id.imageview_contactus_contact1);
		ImageView imageviewMobile =(ImageView) findViewById(R.id.imageview_contactus_contact2);
		
		// to contact
		RelativeLayout emailus=(RelativeLayout) findViewById(R.id.relativelayout_contactus_login);
		//listeners
		imageviewFaceBook.setOnClickListener(this);
		imageviewPhone.setOnClickListener(this);
		imageviewMobile.setOnClickListener(this);
		imageviewStore.setOnClickListener(this);
		emailus.setOnClickListener(this);
	
	}

	@Override
	public void onClick(View view) {
		// Each branch starts exactly one intent; a view id not listed here does nothing.
		switch(view.getId())
		{
		case R.id.imageview_contactus_fb:
				
				Intent urlintent=new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://facebook.com/example.page")); 
		        startActivity(urlintent);
		        break;
		// The logo image opens the store list rather than a web page.
		case R.id.imageview_contactus_alegralogo:
				
				Intent storesIntent=new Intent(this,Stores.class);
				startActivity(storesIntent);
				break;
		case R.id.imageview_contactus_contact1:
				// ACTION_CALL places the call directly instead of opening the dialer, which on
				// Android needs the CALL_PHONE permission.
				Intent phoneIntent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+"+6500000001"));
				startActivity(phoneIntent);
				break;
		case R.id.imageview_contactus_contact2:
				Intent mobileIntent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+"+6500000002"));
				startActivity(mobileIntent);
				break;
		case R.id.relativelayout_contactus_login:
				Intent intent = new Intent(this, EmailUs.class);
				startActivity(intent);
				break;
		}
	}
	
}
