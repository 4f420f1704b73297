/*
 * Builds the stores page. It sets the header's font from the bundled GothamBook.ttf asset and
 * gives the header its title. It then fills the address list through MyCustomList with two
 * entries, each a store name string paired with the location button drawable.
 */
package com.cyretec.alegra.app;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.cyretec.alegra.app.model.Contact;
import com.cyretec.alegra.app.utility.MyCustomList;

import java.util.ArrayList;

/** The stores page: the shop's stores. */
public class Stores extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.storeaddress);
		TextView headertext = (TextView) findViewById(R.id.texteview_header_titletext);
		// Typeface.createFromAsset throws if the font asset is missing, so the file must stay in
		// the app's assets.
		headertext.setTypeface(Typeface.createFromAsset(getBaseContext().getAssets(), "GothamBook.ttf"));
		headertext.setText("Stores");

		ArrayList<Contact> stores = new ArrayList<Contact>();
		stores.add(new Contact(getString(R.string.thearcade), R.drawable.btn_location));
		stores.add(new Contact(getString(R.string.chevronhouse), R.drawable.btn_location));
		ListView list = (ListView) findViewById(R.id.listview_storeaddress_address);
		list.setAdapter(new MyCustomList(this, stores));
	}
}
