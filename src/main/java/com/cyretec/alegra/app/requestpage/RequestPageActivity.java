/*
 * Shows a request form with five text fields and three choice spinners, checks the input when the
 * submit area is tapped, and then sends it in the background. The click handler rejects the form
 * with a toast unless every text field is filled, the email matches one of two patterns and the
 * phone is exactly eight digits. When the checks pass, it starts an AttemptContact task with
 * REQUEST_URL. That task shows a progress dialog and rereads every field and spinner. It passes
 * them to HttpEmailRequester and turns a null or non-null reply into a failure or success toast.
 * The progress dialog is kept in an activity field so that the task's UI-thread callbacks can show
 * it and later dismiss it.
 */
package com.cyretec.alegra.app.requestpage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cyretec.alegra.app.R;
import com.cyretec.alegra.app.utility.HttpEmailRequester;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class RequestPageActivity extends Activity implements
		AdapterView.OnItemSelectedListener {
	private ProgressDialog pDialog;
	EditText name, email, phone, color, message;
	/**
	 * The first entry of each choice array is a heading label, not a real value; it is shown as
	 * the first item and is sent as is if the user never changes the spinner.
	 */
	String type[] = { "Type", "Flats", "Peeptoes", "Wedges", "Weddings",
			"Mid-heels", "Pumps", "Sandals" };
	String size[] = { "Size", "33", "34", "35", "36", "37", "38", "39", "40",
			"41" };
	String height[] = { "Height", "0.5", "1.0", "1.5", "2.0", "2.5", "3.0",
			"3.5", "4.0" };
	Spinner typespinner, sizespinner, heightspinner;
	ArrayAdapter<String> typeAdapter;
	RelativeLayout submit;
	TextView headertext;

	/**
	 * Handed to AttemptContact as its only execute argument and read back as args[0].
	 */
	private static final String REQUEST_URL = "https://catalog.example/rest/data";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.requestpage);
		Typeface typeface = Typeface.createFromAsset(getBaseContext()
				.getAssets(), "GothamBook.ttf");
		name = (EditText) findViewById(R.id.edittext_requestpage_name);
		email = (EditText) findViewById(R.id.edittext_requestpage_emailid);
		phone = (EditText) findViewById(R.id.edittext_requestpage_phone);
		color = (EditText) findViewById(R.id.edittext_requestpage_color);
		message = (EditText) findViewById(R.id.edittext_requestpage_message);
		headertext = (TextView) findViewById(R.id.texteview_header_titletext);
		typespinner = (Spinner) findViewById(R.id.spinner_requestpage_type);
		sizespinner = (Spinner) findViewById(R.id.spinner_requestpage_size);
		heightspinner = (Spinner) findViewById(R.id.spinner_requestpage_height);
		submit = (RelativeLayout) findViewById(R.id.relativelayout_requestpage_login);
		// Each adapter uses spinner_item for the closed spinner and the platform one-line layout
		// for the drop-down list.
		typeAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item,
				type);
		typeAdapter
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		ArrayAdapter<String> sizeAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, size);
		sizeAdapter
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		ArrayAdapter<String> heightAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, height);
		heightAdapter
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		typespinner.setAdapter(typeAdapter);
		sizespinner.setAdapter(sizeAdapter);
		heightspinner.setAdapter(heightAdapter);
		headertext.setTypeface(typeface);
		headertext.setText("Requests");
		submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Matches exactly eight digits and nothing else: "91234567" passes, while
				// "9123456" and "+6591234567" fail.
				String phonePattern = "^[0-9]{8,8}$";
				String emailPattern1 = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+\\.+[a-zA-Z]+";
				String emailPattern2 = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+\\.+[a-zA-Z0-9-]+\\.+[a-zA-Z]+";
				String emails = email.getText().toString();
				String number = phone.getText().toString();
				String uname = name.getText().toString();
				String colors = color.getText().toString();
				String umessage = message.getText().toString();
				// Checks run in a fixed order: empty fields, then email, then phone. Only the
				// first failing check shows a toast. The spinners are not checked, so a heading
				// label can still be sent.
				if (uname.length() != 0 && emails.length() != 0
						&& number.length() != 0 && colors.length() != 0
						&& umessage.length() != 0) {
					if (emails.matches(emailPattern1)
							|| emails.matches(emailPattern2)) {
						if (number.matches(phonePattern)) {
							// Each tap builds a new task because an AsyncTask instance may be
							// executed only once.
							new AttemptContact().execute(REQUEST_URL);

						} else
							Toast.makeText(RequestPageActivity.this,
									"Please enter \n valid phone number", Toast.LENGTH_SHORT)
									.show();
					} else
						Toast.makeText(RequestPageActivity.this,
								"Please enter \n valid email", Toast.LENGTH_SHORT).show();
				} else
					Toast.makeText(RequestPageActivity.this,
							"Please Enter Details!", Toast.LENGTH_SHORT).show();

			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.request_page, menu);
		return true;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/*
	 * Background task that sends the request form
	 */
	class AttemptContact extends AsyncTask<String, String, String> {

		boolean failure = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Replaces the activity-level dialog on each run so that onPostExecute dismisses the
			// one shown here.
			pDialog = new ProgressDialog(RequestPageActivity.this);
			pDialog.setMessage("Sending...");
			pDialog.setIndeterminate(false);
			// A cancel only hides the dialog; the request keeps running and its result toast still
			// appears.
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {
			// The values are read again at send time, so what gets sent is the field contents now,
			// not the text checked in the click handler.
			String username = name.getText().toString();
			String useremail = email.getText().toString();
			String userphone = phone.getText().toString();
			String type = typespinner.getSelectedItem().toString();
			String size = sizespinner.getSelectedItem().toString();
			String height = heightspinner.getSelectedItem().toString();
			String usercolor = color.getText().toString();
			String usermessage = message.getText().toString();
			String url = args[0];
			System.out.println("------------");
			try {

				// Any returned string, empty ones included, counts as success in onPostExecute.
				return HttpEmailRequester.getRequestResponse(url, username, useremail,
						userphone, usermessage, usercolor, type, size, height);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			// Reached only after an encoding or I/O exception; the null leads to the failure
			// toast.
			return null;

		}

		/**
		 * Runs on the UI thread, so it may touch the dialog and show a toast directly.
		 */
		protected void onPostExecute(String result) {
			// dismiss the dialog once the request is sent; null when it failed
			pDialog.dismiss();
			Toast.makeText(RequestPageActivity.this, result != null ? "Email Sent!"
					: "Email not sent, please try again!", Toast.LENGTH_LONG).show();

		}
	}

}
