/*
 * Registration form for a new member. A tap on the register layout checks, in order, that all four
 * fields are non-empty, that the email matches one of two patterns, that the terms box is ticked
 * and that the phone is eight digits. Each check shows its own prompt when it fails. The terms
 * text opens TermsPageActivity. createUser confirms a network and runs CreateUser, which posts the
 * fields and reduces the JSON reply to one string: a form-error message, the new uid, or a default
 * server-problem message. onPostExecute chooses a toast by that string's prefix and treats any
 * other string as a created user, returning to the login screen.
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
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyretec.alegra.app.R;
import com.cyretec.alegra.app.utility.HttpRegisterRequester;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignUp extends Activity implements View.OnClickListener{

         private EditText name,email,pass,phone;
         private RelativeLayout mRegister;
         TextView headerText,terms;
         CheckBox condition;
         private final static String REGISTER_URL="https://members.example/api/user/register";
         
         private ProgressDialog pDialog;
         
         @Override
         protected void onCreate(Bundle savedInstanceState) {
                  super.onCreate(savedInstanceState);
                  setContentView(R.layout.member_signup);
                  Typeface typeface = Typeface.createFromAsset(getBaseContext().getAssets(),"GothamBook.ttf");
                  headerText=   (TextView)findViewById(R.id.texteview_header_titletext);
                  headerText.setText("Register");
                  headerText.setTypeface(typeface);
                  name=(EditText)findViewById(R.id.edittext_signup_name);
      		      email=(EditText)findViewById(R.id.edittext_signup_emailid);
      		      pass=(EditText)findViewById(R.id.edittext_signup_password);
      		      phone=(EditText)findViewById(R.id.edittext_signup_phone);
      		      terms=(TextView)findViewById(R.id.text_signup_terms);
      		      condition=(CheckBox)findViewById(R.id.checkbox_signup);
                  name.setTypeface(typeface);email.setTypeface(typeface);pass.setTypeface(typeface);phone.setTypeface(typeface);
                  mRegister=(RelativeLayout)findViewById(R.id.relativelayout_signup_button);
                  mRegister.setOnClickListener(this);
                  terms.setOnClickListener(this);
         }
         @Override
         public void onClick(View v) {
                  switch(v.getId()){
                           case R.id.relativelayout_signup_button:
                           // Exactly eight digits and nothing else: "12345678" passes, "1234567"
                           // and "1234-5678" fail.
                           String phonePattern = "^[0-9]{8,8}$";
                           String emailPattern1 = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+\\.+[a-zA-Z]+";
                  		  String emailPattern2 = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+\\.+[a-zA-Z0-9-]+\\.+[a-zA-Z]+";
                           String uname = name.getText().toString();
                           String uemail = email.getText().toString();
                           String upass = pass.getText().toString();
                           String uphone = phone.getText().toString();
                           // The raw texts are tested without trimming, so a field holding only
                           // spaces counts as filled.
                           if(uname.length()!=0 && upass.length()!=0 && uemail.length()!=0 && uphone.length()!=0)
                           {
                        	   if(uemail.matches(emailPattern1) || uemail.matches(emailPattern2))
                        	   {
                        		   // The checkbox is checked only after the email passes, and the
                        		   // phone only after the box is ticked, so the user sees one
                        		   // prompt at a time in that order.
                        		   if(condition.isChecked())
                        		   {
                        			   if(uphone.matches(phonePattern))
	                   		                     createUser();
	                   		            else
	                   	                      Toast.makeText(this, "Please enter \n valid phone number", Toast.LENGTH_SHORT).show();
                        		   }
                        		   else
                        			   Toast.makeText(this, "Please accept terms and conditions!", Toast.LENGTH_SHORT).show();
                        	   }
                        		   else
                        		   Toast.makeText(this, "Please enter \n valid email", Toast.LENGTH_SHORT).show();
                           }
                           else
                        	   Toast.makeText(this, "Please Enter Details!", Toast.LENGTH_SHORT).show();
                  break;
                  case R.id.text_signup_terms:
                	  Intent termsintent = new Intent(SignUp.this, TermsPageActivity.class);
                      startActivity(termsintent);
                  break;
             }
         }
         
         public void createUser() {

                     ConnectivityManager connMgr = (ConnectivityManager) 
                             getSystemService(Context.CONNECTIVITY_SERVICE);
                     NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                     if (networkInfo != null && networkInfo.isConnected()) {
                         // fetch data
                    	 new CreateUser().execute(REGISTER_URL);
                     } else {
                         // display error
                         Toast.makeText(getBaseContext(), "No network connection available.", Toast.LENGTH_LONG).show();
                     }
         
}
         
         class CreateUser extends AsyncTask<String, String, String>{
                   boolean failure = false;
                   /**
                    * Default result. Any exception, an array reply or an unrecognised object
                    * leaves this text in place, and onPostExecute matches it by its "There seems"
                    * prefix.
                    */
                   String response="There seems to be some problem with the server please try again";
                   @Override
                   protected void onPreExecute() {
                            super.onPreExecute();
                            pDialog = new ProgressDialog(SignUp.this);
                            pDialog.setMessage("Creating User...");
                            pDialog.setIndeterminate(false);
                            pDialog.setCancelable(true);
                            pDialog.show();
                   }
                   
                   @Override
                   protected String doInBackground(String... args) {
                            if (Looper.myLooper() == null) Looper.prepare();
                            String url = args[0];
                            String username = name.getText().toString();
                            String useremail = email.getText().toString();
                            String password = pass.getText().toString();
                            String phonenumber = phone.getText().toString();
                            try {
							    String result=  HttpRegisterRequester.getRegisterResponse(url,username,useremail,password,phonenumber);
							    // a JSON array reply means the server failed
							    try {
								// If the text parses as an array, the default message is set. The
								// object parse below then throws on the same text, and its empty
								// catch keeps that message.
								JSONArray jsonArray = new JSONArray(result);
								response="There seems to be some problem with the server please try again";
							    }catch (JSONException e) {}
								 try {
								// Object replies are read in priority order. With form_errors
								// present, a "name" error wins over a "mail" error, and
								// form_errors with neither key keeps the default.
								JSONObject jsonObject = new JSONObject(result);
									try {
										JSONObject formErrors = jsonObject.getJSONObject("form_errors");
										if(formErrors.has("name")){
										response = formErrors.getString("name");
									}
									else if(formErrors.has("mail"))
									{
										response = formErrors.getString("mail");
									}
									} catch (JSONException e) {
										// Without form_errors the reply is read as a success
										// carrying "uid", so {"uid":"42"} returns "42". If uid is
										// also missing, getString throws out to the outer empty
										// catch and the default stays.
										response = jsonObject.getString("uid");
									}
								 }catch (JSONException e){}
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
                   return response;
                   }
                            
                   @Override
                   protected void onPostExecute(String result) {
                            pDialog.dismiss();
                            // Matching is by prefix on the returned string. A name error must
                            // begin "The name" and a mail error "The e-mail address" to get the
                            // specific toasts.
                            if(result.startsWith("The name")){
     			        	   Toast.makeText(SignUp.this.getBaseContext(), "Username already exist!", Toast.LENGTH_SHORT).show();
     			        	   }
                             else if((result.startsWith("The e-mail address")))
                             {
                            	 Toast.makeText(SignUp.this.getBaseContext(), "Email already exist!", Toast.LENGTH_SHORT).show();
                             }
                             else if((result.startsWith("There seems")))
                             {
                            	 Toast.makeText(SignUp.this.getBaseContext(), "There seems to be some problem with the server please try again!", Toast.LENGTH_SHORT).show();
                             }
                            else
                                     {
                                              // Any string that matches none of the three
                                              // prefixes, such as a uid like "42", ends here.
                                              // CLEAR_TOP returns to a login activity already in
                                              // the task and closes the screens above it.
                                              Toast.makeText(SignUp.this, "User Created", Toast.LENGTH_LONG).show();
                                              Intent cIntent = new Intent(SignUp.this, MembersLoginActivity.class);
                                              cIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                             startActivity(cIntent);
                                     }
                  }
                   
                       
         }

        
         
        
}
