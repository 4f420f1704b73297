/*
 * Adapts a list of Contact objects to single-TextView rows. The base adapter inflates or reuses
 * each row, and getView then replaces the text and adds the contact's picture.
 */
package com.cyretec.alegra.app.utility;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyretec.alegra.app.model.Contact;

import java.util.List;

/** Shows each Contact as a row: its text, and its image at the row's end. */
public class MyCustomList extends ArrayAdapter<Contact> {

	public MyCustomList(Context context, List<Contact> contacts) {
		super(context, android.R.layout.simple_list_item_1, contacts);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// simple_list_item_1 inflates to a TextView, which makes this cast hold. The base adapter
		// also recycles convertView.
		TextView row = (TextView) super.getView(position, convertView, parent);
		Contact contact = getItem(position);
		row.setText(contact.getListText());
		// The drawable goes on the right side; a resource id of 0 leaves no picture there.
		row.setCompoundDrawablesWithIntrinsicBounds(0, 0, contact.getStaticImage(), 0);
		return row;
	}
}
