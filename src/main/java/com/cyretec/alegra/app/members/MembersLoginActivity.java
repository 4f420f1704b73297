/*
 * Login screen for members. It routes the forgot-password and sign-up taps to their screens. A
 * login tap first reads "uid" from the "MyPref" preferences, where the default "0" means nobody is
 * logged in. It then requires a non-empty email and password, checks for a network and runs
 * AttemptLogin. The task posts the credentials, extracts user.uid from the JSON reply and hands
 * back the raw reply together with that uid. onPostExecute chooses between wrong credentials, a
 * server problem and success; on success it opens the home page and stores the uid, which blocks
 * further login taps.
 */
package com.cyretec.alegra.app.members;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyretec.alegra.app.HomePageActivity;
import com.cyretec.alegra.app.R;
import com.cyretec.alegra.app.utility.HttpLoginRequester;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MembersLoginActivity extends Activity implements View.OnClickListener{

	TextView forgotpassword,signup,headertext;
	RelativeLayout login;
	EditText mEditTextEmail;
	EditText mEditTextPassword;
	private ProgressDialog pDialog;
	/**
	 * Set from the text fields in onClick just before attemptLogin and read by
	 * AttemptLogin.doInBackground, so they hold the credentials of the latest login tap.
	 */
	String email,pass;
	private final static String LOGIN_URL="https://members.example/api/user/login";
	SharedPreferences pref;
	Typeface typeface;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.memberslogin);
		
		typeface = Typeface.createFromAsset(getBaseContext().getAssets(),"GothamBook.ttf");
		headertext = (TextView)findViewById(R.id.texteview_header_titletext);
		forgotpassword = (TextView)findViewById(R.id.textview_memberslogin_forgetpassword);
		signup = (TextView)findViewById(R.id.textview_memberslogin_signup);
		login =(RelativeLayout)findViewById(R.id.relativelayout_memberslogin_login);
		
		mEditTextEmail =(EditText)findViewById(R.id.edittext_memberslogin_emailid);
		mEditTextPassword =(EditText)findViewById(R.id.edittext_memberslogin_password);
		// Keeps the password field no wider than the natural width of its background drawable.
		mEditTextPassword.setMaxWidth(mEditTextPassword.getBackground().getIntrinsicWidth());
		mEditTextPassword.setTransformationMethod(new PasswordTransformationMethod());
		mEditTextPassword.setTypeface(typeface);
		forgotpassword.setTypeface(typeface);
		signup.setTypeface(typeface);
		headertext.setTypeface(typeface);
		
		headertext.setText("Members");
		forgotpassword.setOnClickListener(this);
		signup.setOnClickListener(this);
		login.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.members_login, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
    switch(v.getId()){
    case R.id.textview_memberslogin_forgetpassword:
    	Intent fintent = new Intent(MembersLoginActivity.this, ForgotPassword.class);
        startActivity(fintent);
    	break;
    case R.id.textview_memberslogin_signup:
    	Intent sintent = new Intent(MembersLoginActivity.this, SignUp.class);
        startActivity(sintent);
    	break;
    case R.id.relativelayout_memberslogin_login:
    	pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE); 
		// An absent uid falls back to "0", the same value that marks a logged-out user.
		String status = pref.getString("uid", "0");
		if(status.equals("0")){
    	// The email is trimmed before the emptiness test but the password is not, so a password of
    	// spaces counts as entered.
    	email = mEditTextEmail.getText().toString().trim();
    	pass =mEditTextPassword.getText().toString();
    	if (email.length() > 0 && pass.length() > 0) {
    		attemptLogin();
    	}
    	else
    		Toast.makeText(getApplicationContext(), "Please Enter Details!", Toast.LENGTH_SHORT).show();
    }
		else
			Toast.makeText(MembersLoginActivity.this, "you are already logged in!", Toast.LENGTH_LONG).show();
    	break;
}
}
	public void attemptLogin() {

				    ConnectivityManager connMgr = (ConnectivityManager) 
				            getSystemService(Context.CONNECTIVITY_SERVICE);
				    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
				    if (networkInfo != null && networkInfo.isConnected()) {
				        // fetch data
				    	new AttemptLogin().execute(LOGIN_URL);
				    } else {
				        // display error
				        Toast.makeText(getBaseContext(), "No network connection available.", Toast.LENGTH_LONG).show();
				    }
				
	}
	
	
	class AttemptLogin extends AsyncTask<String, String, ArrayList<String>>{
		/**
		 * doInBackground fills this with exactly two entries: the raw reply at index 0 and the uid
		 * at index 1. onPostExecute reads them by position.
		 */
		ArrayList<String> resultanduid = new ArrayList<String>();
		boolean failure = false;
		
		@Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(MembersLoginActivity.this);
            pDialog.setMessage("Attempting login...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
    }
	
	@Override
	protected ArrayList<String> doInBackground(String... args) {

		String uid="";
		// Both start empty. After an IOException the list is ["", ""], which misses the "[" test
		// and lands in the empty-uid server-problem branch.
		String result = "";
		String url = args[0];
		try {
			result = HttpLoginRequester.getLoginResponse(url,email,pass);
				
			try {
				JSONObject jsonObject = new JSONObject(result);
				// A successful reply is expected to look like {"user":{"uid":"42"}}. Any other
				// shape throws JSONException here and leaves uid empty.
				JSONObject user = jsonObject.getJSONObject("user");
				uid = user.getString("uid");
				} catch (JSONException e) {
					e.printStackTrace();
				}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		resultanduid.add(result);
		resultanduid.add(uid);
		return resultanduid;
}
	
	@Override
    protected void onPostExecute(ArrayList<String> result) {
		pDialog.dismiss();
			String isvalid = result.get(0);
			// A reply that starts with "[" is a JSON array rather than an object, and this branch
			// reads it as rejected credentials before the uid is checked.
			if(isvalid.startsWith("["))
			{
				Toast.makeText(getBaseContext(), "Wrong username or password!", Toast.LENGTH_LONG).show();
			}
			else if(result.get(1).length()==0)
			{
				Toast.makeText(getBaseContext(), "There seems to be some problem with the server please try again!", Toast.LENGTH_LONG).show();
			}
			else{
				Toast.makeText(getBaseContext(), "Login Success!", Toast.LENGTH_LONG).show();
				  Intent neIntent = new Intent(MembersLoginActivity.this, HomePageActivity.class);
			    	 neIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			        startActivity(neIntent);
			        // The uid is stored under the same key that onClick tests. From now on, login
			        // taps show the already-logged-in message instead of contacting the server.
			        SharedPreferences pref = getApplicationContext().getSharedPreferences(
							"MyPref", MODE_PRIVATE);
					SharedPreferences.Editor editor = pref.edit();
					editor.putString("uid", result.get(1));
					// Storing uid
					editor.commit();
			}
	
}
}
}
