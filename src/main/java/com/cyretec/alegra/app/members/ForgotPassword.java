/*
 * Requests a password reset for the email typed on this screen. A tap on the send layout checks
 * the text against two email patterns. If one matches, getPassword confirms an active network and
 * starts a GetPassword task with the reset endpoint. The task shows a progress dialog, sends the
 * email through HttpPasswordRequester on a worker thread and keeps the first element of the JSON
 * array reply, trimmed. On the main thread that value picks the outcome: "true" returns to the
 * login screen, null reports a server problem, and anything else reports an invalid email.
 */
package com.cyretec.alegra.app.members;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyretec.alegra.app.R;
import com.cyretec.alegra.app.utility.HttpPasswordRequester;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

public class ForgotPassword extends Activity {

	EditText emailid;
	RelativeLayout send;
	ImageButton headerBackButton;
	TextView headertext;
	/**
	 * Endpoint passed as the only execute argument, which doInBackground reads as params[0].
	 */
	private final static String PASSWORD_RESET_URL="https://members.example/api/user/password_reset";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_password);
		Typeface typeface = Typeface.createFromAsset(getBaseContext().getAssets(),"GothamBook.ttf");
		
		headertext = (TextView)findViewById(R.id.texteview_header_titletext);
		emailid = (EditText)findViewById(R.id.edittext_forgotpassword_emailid);
		emailid.setTypeface(typeface);
		send = (RelativeLayout)findViewById(R.id.relativelayout_forgotpassword);
		
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				  String emailPattern1 = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+\\.+[a-zA-Z]+";
				  String emailPattern2 = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+\\.+[a-zA-Z0-9-]+\\.+[a-zA-Z]+";
				  String mailid= emailid.getText().toString();
				  // Empty input gets its own prompt before the patterns run, so only non-empty
				  // text can reach getPassword.
				  if(mailid.length() > 0)
				  {
					  if(mailid.matches(emailPattern1) || mailid.matches(emailPattern2))
					      getPassword();
					  else
						  Toast.makeText(ForgotPassword.this, "Please enter \n valid email", Toast.LENGTH_SHORT).show();
				  }
				  else
				 Toast.makeText(ForgotPassword.this, "Please provide \nemail", Toast.LENGTH_SHORT).show();
			}
		});
		headertext.setText("Forgot Password");
		headertext.setTypeface(typeface);
	}
	
	public void getPassword() {

		    ConnectivityManager connMgr = (ConnectivityManager) 
		            getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		    // getActiveNetworkInfo can return null when no network is active, so the null test
		    // comes first. The task starts only on a connected network.
		    if (networkInfo != null && networkInfo.isConnected()) {
		        // fetch data
		    	new GetPassword().execute(PASSWORD_RESET_URL);
		    } else {
		        // display error
		    	 Toast.makeText(getBaseContext(), "No network connection available.", Toast.LENGTH_LONG).show();
		    }

	}
	
	public class GetPassword extends AsyncTask<String, Void, String>{
		ProgressDialog pDialog;
		/**
		 * Stays null unless the reply parses as a JSON array with a readable first element. An
		 * IOException or JSONException leaves it null, and onPostExecute reports that as a server
		 * problem.
		 */
		String response;

	
	@Override
    protected void onPostExecute(String result) {
		pDialog.dismiss();
		// Calling equals on the literal keeps a null result from throwing here, so null reaches
		// the next branch.
		if("true".equals(result)){
			 Toast.makeText(getBaseContext(), "Password Sent to your Email!", Toast.LENGTH_LONG).show();
			 Intent neIntent = new Intent(ForgotPassword.this, MembersLoginActivity.class);
	    	 // If a login activity is already in the task, CLEAR_TOP brings it back and closes the
	    	 // activities above it.
	    	 neIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(neIntent);
		}
		else if(result==null)
			Toast.makeText(ForgotPassword.this, "There seems to be some problem with the server please try again!", Toast.LENGTH_LONG).show();
		else
		{
			  Toast.makeText(ForgotPassword.this, "Invalid Email!", Toast.LENGTH_LONG).show();
		}
}
	@Override
    protected void onPreExecute() {
             pDialog = new ProgressDialog(ForgotPassword.this);
            pDialog.setMessage("Sending Password...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
    }
	
	
	@Override
	protected String doInBackground(String... params) {
		 String url=params[0]; 	
	     String useremail = emailid.getText().toString(); 
	     try {
			String result = HttpPasswordRequester.getPasswordResponse(url, useremail);
			try {
				// Example: a reply of [" true "] yields "true" after the trim, which is the only
				// value onPostExecute treats as success.
				JSONArray jsonArray = new JSONArray(result);
				 response = jsonArray.getString(0);
				 response = response.trim();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		return response;
}
	}


}
