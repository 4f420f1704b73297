/*
 * Shows the home screen, a set of seven image buttons, and sends each press to another screen.
 * onCreate inflates the layout, finds the seven ImageViews and registers this activity as their
 * one shared touch listener, so onTouch must tell them apart by view id. Navigation happens on the
 * first finger contact rather than on release. The loyalty card button opens only when the
 * "MyPref" preferences hold a user id other than "0".
 */
package com.cyretec.alegra.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.cyretec.alegra.app.loyaltycard.LoyaltyCard;
import com.cyretec.alegra.app.members.MembersLoginActivity;
import com.cyretec.alegra.app.requestpage.RequestPageActivity;
import com.cyretec.alegra.app.shoegallery.ShoeGalleryActivity;

public class HomePageActivity extends Activity implements View.OnTouchListener{
	
	ImageView imageviewShoe;
	ImageView imageviewLoyaltyCard;
	ImageView imageviewRequestPage;
	ImageView imageviewMembersLogin;
	ImageView imageviewContactUs;
	ImageView imageviewAboutUs;
	ImageView imageviewConceptPage;
	/**
	 * Looked up again on each loyalty card press, so a login made after this screen opened is
	 * still seen.
	 */
	SharedPreferences pref;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// setContentView must run before the findViewById calls, or every lookup below returns
		// null.
		setContentView(R.layout.home_page);
		
		imageviewShoe=(ImageView)findViewById(R.id.imageview_homebutton_shoes);
		imageviewLoyaltyCard=(ImageView)findViewById(R.id.imageview_homebutton_loyaltycard);
		imageviewRequestPage=(ImageView)findViewById(R.id.imageview_homebutton_requestpage);
		imageviewMembersLogin=(ImageView)findViewById(R.id.imageview_homebutton_memberslogin);
		imageviewContactUs=(ImageView)findViewById(R.id.imageview_homebutton_contact);
		imageviewAboutUs=(ImageView)findViewById(R.id.imageview_homebutton_aboutus);
		imageviewConceptPage=(ImageView)findViewById(R.id.imageview_homebutton_concept);
		
		imageviewShoe.setOnTouchListener(this);
		imageviewLoyaltyCard.setOnTouchListener(this);
		imageviewRequestPage.setOnTouchListener(this);
		imageviewMembersLogin.setOnTouchListener(this);
		imageviewContactUs.setOnTouchListener(this);
		imageviewAboutUs.setOnTouchListener(this);
		imageviewConceptPage.setOnTouchListener(this);
		
	}

	/**
	 * Acts only on ACTION_DOWN, so moves and releases fall straight through to the final return.
	 * Ids other than the seven buttons match no case and do nothing.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		switch(event.getAction())
		{
		case MotionEvent.ACTION_DOWN :
			switch(v.getId())
			{
			case R.id.imageview_homebutton_shoes: 
				
						Intent intentShoeGallery = new Intent(this, ShoeGalleryActivity.class);
						startActivity(intentShoeGallery);
						// Marks the button pressed once the launch is requested; nothing in this
						// class clears that state again.
						v.setPressed(true);
						break;
			case R.id.imageview_homebutton_loyaltycard: 
				
					 	// Example: a stored uid of "42" opens the loyalty card, while no uid, or
					 	// "0", shows the toast and leaves the button unpressed.
					 	pref=getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
						// a missing uid means nobody has logged in yet
						if(pref.getString("uid","0").equals("0"))
						{
							Toast.makeText(this, "Please Login!", Toast.LENGTH_LONG).show();
							break;
						}
						Intent intentLoyalityPage = new Intent(this, LoyaltyCard.class);
						startActivity(intentLoyalityPage);
						v.setPressed(true);
						break;
			case R.id.imageview_homebutton_requestpage: 
				
						Intent intentRequestPage = new Intent(this, RequestPageActivity.class);
						startActivity(intentRequestPage);
						v.setPressed(true);
						break;
			case R.id.imageview_homebutton_memberslogin: 
				
						Intent intentMembersLogin = new Intent(this, MembersLoginActivity.class);
						startActivity(intentMembersLogin);
						v.setPressed(true);
						break;
			case R.id.imageview_homebutton_contact: 
				
						// The contact and about buttons start the same activity and differ only in
						// the "page_type" extra.
						Intent intentContactUs = new Intent(this, AboutAndContactUsActivity.class);
						intentContactUs.putExtra("page_type","contact_us");
						startActivity(intentContactUs);
						v.setPressed(true);
						break;
			case R.id.imageview_homebutton_aboutus: 
				
						Intent intentAboutUs = new Intent(this, AboutAndContactUsActivity.class);
						intentAboutUs.putExtra("page_type","about_us");
						startActivity(intentAboutUs);
						v.setPressed(true);
						break;
			case R.id.imageview_homebutton_concept: 
				
						Intent intentConceptPage = new Intent(this, ConceptPageActivity.class);
						intentConceptPage.putExtra("page_type","contact_us");
						startActivity(intentConceptPage);
						v.setPressed(true);
						break;
			}
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// receives it.
		return false;
	}
}
