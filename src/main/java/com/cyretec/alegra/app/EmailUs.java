/*
 * Contact form that checks the name, subject, message, email and phone fields, then sends them
 * through HttpEmailRequester on a background task and reports the outcome in a toast. onCreate
 * binds the fields, applies the font and fills the salutation spinner. Tapping send runs the
 * checks in onClick, and only when all of them pass does it start AttemptContact. That task shows
 * a progress dialog, makes the request, and dismisses the dialog in onPostExecute.
 */
package com.cyretec.alegra.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cyretec.alegra.app.utility.HttpEmailRequester;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class EmailUs extends Activity implements View.OnClickListener {
	
	EditText email,phone,subject,message,name;
	TextView headertext;
	RadioButton box1,box2,box3,box4,box5,box6;
	RelativeLayout sendemail,send;
	Spinner emailspinner;
	String selection;
	/**
	 * Spinner choices, shown in this order.
	 */
	String salutation[] = {
		    "Mr.",
		    "Ms.",
		    "Mrs." };
	
	/**
	 * Created for each send in onPreExecute and dismissed in onPostExecute.
	 */
	private ProgressDialog pDialog;
	private static final String EMAIL_URL = "https://shop.example/rest/data";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emailus);
		// Font loaded from assets and applied to the header and four of the input fields.
		Typeface typeface =Typeface.createFromAsset(getBaseContext().getAssets(),"GothamBook.ttf" );
		
		name = (EditText)findViewById(R.id.edittext_emailus_name);
		email=(EditText)findViewById(R.id.edittext_emailus_emailid);
		phone =(EditText)findViewById(R.id.edittext_emailus_phone);
		message = (EditText)findViewById(R.id.edittext_emailus_message);
		subject = (EditText)findViewById(R.id.edittext_emailus_subject);
		headertext=(TextView)findViewById(R.id.texteview_header_titletext);
		emailspinner=(Spinner)findViewById(R.id.spinner_emailus_salutation);
		send=(RelativeLayout)findViewById(R.id.relativelayout_emailus_login);
	
		
		headertext.setTypeface(typeface);
		email.setTypeface(typeface);
		phone.setTypeface(typeface);
		message.setTypeface(typeface);
		subject.setTypeface(typeface);
		headertext.setText("Email Us");
		send.setOnClickListener(this);
		
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				R.layout.custom_spinner_item, salutation);
		// The drop-down rows use the platform one-line layout, while the closed spinner uses
		// custom_spinner_item.
		dataAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		
		// attaching data adapter to spinner
		emailspinner.setAdapter(dataAdapter);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.relativelayout_emailus_login:
			// Exactly eight digits: "91234567" passes, while "+6591234567" and "9123 4567" fail.
			String phonePattern = "^[0-9]{8,8}$";
			String emailPattern1 = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+\\.+[a-zA-Z]+";
			String emailPattern2 = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+\\.+[a-zA-Z0-9-]+\\.+[a-zA-Z]+";
			String emails = email.getText().toString();
			String names=name.getText().toString();
			String number=phone.getText().toString();
			String usubject=subject.getText().toString();
			String umessage=message.getText().toString();
			// Checks run in order (empty fields, email, phone), and only the first failure shows a
			// toast.
			if(names.length()==0 || usubject.length()==0 || umessage.length()==0 ||emails.length()==0||number.length()==0)
			{
				Toast.makeText(this,"Please Enter Details!",Toast.LENGTH_SHORT).show();
				break;
			}
			else if(emails.matches(emailPattern1) || emails.matches(emailPattern2))
			{ 
				if(number.matches(phonePattern))
				{
					
					// The only path that sends; the task reads the fields again itself rather than
					// taking the strings checked here.
					new AttemptContact().execute(EMAIL_URL);
				
				}
				else
				{
					Toast.makeText(this,"Please enter \n valid phone number", Toast.LENGTH_SHORT).show();
					break;
				}
			}
			else
			{
				Toast.makeText(this,"Please enter \n valid email", Toast.LENGTH_SHORT).show();
				
			}
		
		}
		
		
	}
	
	class AttemptContact extends AsyncTask<String, String, String> {

		boolean failure = false;

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(
					EmailUs.this);
			pDialog.setMessage("Sending...");
			pDialog.setIndeterminate(false);
			// Cancelling closes only the dialog; the request keeps running and onPostExecute still
			// shows its toast.
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {
			String username = name.getText().toString();
			String useremail = email.getText().toString();
			String userphone = phone.getText().toString();
			String userinterest = "hi";
			String usersubject = subject.getText().toString();
			String usermessage = message.getText().toString();

			String url = args[0];
			System.out.println("------------");
			try{
				// UnsupportedEncodingException is a subclass of IOException, so it must be caught
				// first; either one is logged and null is returned.
				return HttpEmailRequester.getEmailResponse(url, username, userphone, userinterest, usersubject, useremail, usermessage);
			}
			catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} 
			catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
	@Override
	protected void onPostExecute(String result) {
			
			pDialog.dismiss();
			// Any non-null response counts as sent, whatever its content; null, from an exception,
			// asks the user to retry.
			Toast.makeText(EmailUs.this, result != null ? "Email Sent!" : "Email not sent, please try again!", Toast.LENGTH_LONG).show();
		
		}

	}
}
