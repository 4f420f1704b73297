/*
 * Runs a ten-stamp loyalty card screen. It loads the user's point count and card start date from a
 * web service, lets the user scan a barcode, and awards a point when the scanned text matches one
 * of the codes fetched from the service. Each network action is a public method that checks
 * connectivity and starts a private AsyncTask, whose onPostExecute updates the stamps, gift images
 * or date labels on the UI thread. The tasks share the activity's fields, above all totalPoints,
 * which is set to -13 once the third gift is shown. That state resets the card on the server and
 * on screen, then sends the user back to the home screen.
 */
package com.cyretec.alegra.app.loyaltycard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.cyretec.alegra.app.HomePageActivity;
import com.cyretec.alegra.app.R;
import com.cyretec.alegra.app.utility.HttpAddPointRequester;
import com.cyretec.alegra.app.utility.UrlRequestor;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoyaltyCard extends Activity implements OnClickListener{

	Button scanbutton;
	TextView headertext, enddate, startdate;
	ImageView img1, img2, img3;
	/**
	 * Codes that a scan may match. DownloadFilesTask refills the list on a worker thread and reads
	 * it in its onPostExecute, which receives this same list as its result.
	 */
	ArrayList<String> allcodes = new ArrayList<String>();

	ArrayList<ImageView> allstamps = new ArrayList<ImageView>();
	String scanContent;
	/**
	 * Points on the card as the screen sees it: 0 to 10 light stamps, 11 to 13 animate the three
	 * gift images, and -13 marks a completed card until refreshAll sets it back to 0.
	 */
	int totalPoints;
    /**
     * Expiry date text, written by the date-loading task on its worker thread and shown by that
     * task's onPostExecute.
     */
    String finaldt;
	String userpointresult;
	/**
	 * Read from the "uid" shared preference in onCreate and sent with every add, date and refresh
	 * request.
	 */
	String userid;
	private AnimationDrawable frameAnimation;
	String actualdate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.loyaltycard);

		Typeface face = Typeface.createFromAsset(getBaseContext().getAssets(), "GothamBook.ttf");
		scanbutton = (Button)findViewById(R.id.loyality_scan_button);

		headertext = (TextView)findViewById(R.id.texteview_header_titletext);

		img1 = (ImageView) findViewById(R.id.imageview_loyality_gift1);
		img2 = (ImageView) findViewById(R.id.imageview_loyality_gift2);
		img3 = (ImageView) findViewById(R.id.imageview_loyality_gift3);

		enddate = (TextView)findViewById(R.id.dynamictextView_loyality_red);
		startdate = (TextView)findViewById(R.id.dynamictextView_loyality_green);

		allstamps.add((ImageView) findViewById(R.id.imageview_loyality_stamp1));
		allstamps.add((ImageView) findViewById(R.id.imageview_loyality_stamp2));
		allstamps.add((ImageView) findViewById(R.id.imageview_loyality_stamp3));
		allstamps.add((ImageView) findViewById(R.id.imageview_loyality_stamp4));
		allstamps.add((ImageView) findViewById(R.id.imageview_loyality_stamp5));
		allstamps.add((ImageView) findViewById(R.id.imageview_loyality_stamp6));
		allstamps.add((ImageView) findViewById(R.id.imageview_loyality_stamp7));
		allstamps.add((ImageView) findViewById(R.id.imageview_loyality_stamp8));
		allstamps.add((ImageView) findViewById(R.id.imageview_loyality_stamp9));
		allstamps.add((ImageView) findViewById(R.id.imageview_loyality_stamp10));

		headertext.setTypeface(face);
		headertext.setText("Loyalty");

		scanbutton.setOnClickListener(this);

		// With no stored "uid", userid stays null and the points URL built by loadPoints ends in
		// the text "null".
		SharedPreferences sharedpreferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE); 
		userid = sharedpreferences.getString("uid", null);
		// loadDate and loadPoints start separate tasks that may finish in either order. The date
		// task picks its expiry text from totalPoints, which is still 0 if the points have not
		// arrived yet.
		loadDate();
		System.out.println(userid);
		loadPoints(userid);

	}

	@Override
	public void onClick(View v) {

		if(v.getId()==R.id.loyality_scan_button){
			// Starts the external barcode scanner, whose reply comes back through
			// onActivityResult.
			IntentIntegrator scanIntegrator = new IntentIntegrator(this);
			scanIntegrator.initiateScan();

		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		//retrieve scan result

		IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
		if (scanningResult != null) {
			//we have a result
			scanContent = scanningResult.getContents();
			scanningResult.getFormatName();

			if(scanContent!=null){
				matchCode();	
			}
		}

		else{
			Toast toast = Toast.makeText(getApplicationContext(),
					"No scan data received!", Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	/**
	 * Like the other network methods below, this starts its task only when an active connection
	 * exists, and otherwise shows a toast and does nothing. addPoint posts an amount of 1 for
	 * userid.
	 */
	public void addPoint(){
		ConnectivityManager connMgr = (ConnectivityManager) 
				getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

		if (networkInfo != null && networkInfo.isConnected()) {
			new DownloadFilesNewTaskToAddPoint().execute("http://loyalty.example/api/userpoints/add");
		} else {
			Toast.makeText(getBaseContext(), "No network connection available.", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Posts the current totalPoints to the same add endpoint. After a full card that value is -13,
	 * and the task's onPostExecute clears the card through refreshAll whatever the reply.
	 */
	public void refreshPoints(){
		ConnectivityManager connMgr = (ConnectivityManager) 
				getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

		if (networkInfo != null && networkInfo.isConnected()) {
			new DownloadFilesNewTaskToToRefreshPoint().execute("http://loyalty.example/api/userpoints/add");
		} else {
			Toast.makeText(getBaseContext(), "No network connection available.", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Records today's date as the card's start date. It is called only when the first point of a
	 * card is earned.
	 */
	public void saveDate(){
		ConnectivityManager connMgr = (ConnectivityManager) 
				getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

		if (networkInfo != null && networkInfo.isConnected()) {
			new DownloadFilesNewTaskToToSetDate().execute("http://loyalty.example/dateuid");
		} else {
			Toast.makeText(getBaseContext(), "No network connection available.", Toast.LENGTH_LONG).show();
		}
	}
	
	public void loadDate(){
		ConnectivityManager connMgr = (ConnectivityManager) 
				getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

		if (networkInfo != null && networkInfo.isConnected()) {
			new DownloadFilesNewTaskToToGetDate().execute("http://loyalty.example/dateuid");
		} else {
			Toast.makeText(getBaseContext(), "No network connection available.", Toast.LENGTH_LONG).show();
		}
	}
	
	public void matchCode(){
		ConnectivityManager connMgr = (ConnectivityManager) 
				getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

		if (networkInfo != null && networkInfo.isConnected()) {
			new DownloadFilesTask().execute("http://loyalty.example/api/node/125");
		} else {
			Toast.makeText(getBaseContext(), "No network connection available.", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Fetches the stored point count for uid and redraws the stamps and gifts from it.
	 */
	public void loadPoints(String uid){
		ConnectivityManager connMgr = (ConnectivityManager) 
				getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

		if (networkInfo != null && networkInfo.isConnected()) {
			new DownloadFilesNewTask().execute("http://loyalty.example/api/userpoints/"+uid);
		} else {
			Toast.makeText(getBaseContext(), "No network connection available.", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Clears the stored start date by sending a single space, then leads to goBackToHome when the
	 * task finishes.
	 */
	public void refreshDate(){
		ConnectivityManager connMgr = (ConnectivityManager) 
				getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

		if (networkInfo != null && networkInfo.isConnected()) {
			new DownloadFilesNewTaskToToRefreshDate().execute("http://loyalty.example/dateuid");
		} else {
			Toast.makeText(getBaseContext(), "No network connection available.", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Downloads the valid codes and, on the UI thread, compares the scanned text against them,
	 * awarding at most one point per scan.
	 */
	private class DownloadFilesTask extends AsyncTask<String, Integer, ArrayList<String>> {

		private AnimationDrawable progressAnimation;
		Dialog progressDialog;
		ImageView progressSpinner;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows a modal, non-cancellable translucent dialog with an animated spinner, which
			// blocks the screen until onPostExecute dismisses it.
			progressDialog = new Dialog(LoyaltyCard.this, android.R.style.Theme_Translucent);
			progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setCancelable(false);
			progressDialog.setContentView(R.layout.custom_progress_dialog);

			progressSpinner = (ImageView)progressDialog.findViewById(R.id.progressBar1);
			progressSpinner.setBackgroundResource(R.anim.loading_animation);
			progressAnimation = (AnimationDrawable) progressSpinner.getBackground();
			progressAnimation.start();
			progressDialog.show();
		}

		protected void onProgressUpdate(Integer... progress) {
		}

		protected void onPostExecute(ArrayList<String> result) {

			if(progressDialog!= null && progressDialog.isShowing()){
				progressDialog.dismiss();
				progressDialog=null;
				progressAnimation.stop();}

			// Each code is trimmed before comparison. "not matched!" appears only when the last
			// code fails to match, so an empty list, for instance after a JSON error, shows no
			// message at all.
			for(int j=0;j<result.size();j++){

				if(!scanContent.equals(allcodes.get(j).trim())){
					if(j==result.size()-1)
						Toast.makeText(LoyaltyCard.this, "not matched!", Toast.LENGTH_SHORT).show();
				}else{

					Toast.makeText(LoyaltyCard.this, "matched!", Toast.LENGTH_SHORT).show();
					// A point earned on an empty card starts a new card, so its start date is
					// saved first. loadDate then refreshes the labels and addPoint stores the
					// point, each as a separate task.
					if(totalPoints==0){
						saveDate();
					}
					loadDate();
					addPoint();
					// The count goes up at once rather than after the server replies;
					// DownloadFilesNewTaskToAddPoint takes the point back if the add fails.
					totalPoints++;

					if(totalPoints<=10 ){

						// The stamp index is totalPoints minus one: the fourth point, for example,
						// lights stamp 3, and the tenth lights the last stamp and removes the
						// expiry date.
						allstamps.get(totalPoints-1).setImageResource(R.drawable.loyalty_stamp);
					
						if(totalPoints==10){
							enddate.setText("No Expiry");
						}
					}
					else if(totalPoints==11){

						// Points 11, 12 and 13 each start the gift animation, on img1, img2 and
						// img3 in turn.
						ViewGroup.LayoutParams params = img1.getLayoutParams();
						img1.setLayoutParams(params);
						img1.setBackgroundResource(R.drawable.anim_alegrafift_loyality);
						frameAnimation = (AnimationDrawable) img1.getBackground();
						frameAnimation.start(); 

					}
					else if(totalPoints==12){

						img2.setBackgroundResource(R.drawable.anim_alegrafift_loyality);
						frameAnimation = (AnimationDrawable) img2.getBackground();
						frameAnimation.start(); 

					}
					else if(totalPoints==13){

						img3.setBackgroundResource(R.drawable.anim_alegrafift_loyality);
						frameAnimation = (AnimationDrawable) img3.getBackground();
						frameAnimation.start();
						// -13 marks the completed card. The date task then shows "No Expiry", and
						// refreshPoints later posts this value to the add endpoint before
						// refreshAll sets the count back to 0.
						totalPoints=-13;
						refreshDate();
					}


					break;
				}
			}
		}

		/**
		 * Fetches the code node and takes each "value" under body.en, with <p> and </p> removed. A
		 * JSON error stops the loop, so the list holds only the codes read before it.
		 */
		protected ArrayList<String> doInBackground(String... urls) {

			String result = UrlRequestor.executeUrl(urls[0],LoyaltyCard.this, true);
			allcodes.clear();
			try {
				JSONObject json = new JSONObject(result);
				JSONArray jArray = json.getJSONObject("body").getJSONArray("en");
				for (int a = 0; a < jArray.length(); a++) {
					JSONObject jo_inside = jArray.getJSONObject(a);
					String code = jo_inside.getString("value");
					code=code.replace("<p>", "");
					code=code.replace("</p>", "");
					allcodes.add(code);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return allcodes;
		}
	}

	/**
	 * Darkens all ten stamps, clears both date labels and zeroes the count. It runs after the
	 * server refresh in DownloadFilesNewTaskToToRefreshPoint.
	 */
	private void refreshAll(){
		for(int i=0;i<allstamps.size();i++){
			allstamps.get(i).setImageResource(R.drawable.loyalty_stamp_black);
		}
		startdate.setText("");
		enddate.setText("");
		totalPoints=0;
	    }
	
	/**
	 * Loads the user's point count and redraws the card from it, using the same blocking progress
	 * dialog as DownloadFilesTask.
	 */
	private class DownloadFilesNewTask extends AsyncTask<String, Integer, String> {

		private AnimationDrawable progressAnimation;
		Dialog progressDialog;
		ImageView progressSpinner;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new Dialog(LoyaltyCard.this, android.R.style.Theme_Translucent);
			progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setCancelable(false);
			progressDialog.setContentView(R.layout.custom_progress_dialog);

			progressSpinner = (ImageView)progressDialog.findViewById(R.id.progressBar1);
			progressSpinner.setBackgroundResource(R.anim.loading_animation);
			progressAnimation = (AnimationDrawable) progressSpinner.getBackground();
			progressAnimation.start();
			progressDialog.show();
		}

		protected void onProgressUpdate(Integer... progress) {
		}

		protected void onPostExecute(String result) {

			if(progressDialog!= null && progressDialog.isShowing()){
				progressDialog.dismiss();
				progressDialog=null;
				progressAnimation.stop();}
			
			result.trim();
			
			// Replies of three characters or fewer leave the card as drawn. Otherwise the first
			// character and the last two are cut off and the rest is parsed as the count, so a
			// four-character reply keeps only its second character.
			if(result.length()>3){
				
			userpointresult = result.substring(1, result.length()-2);
			
			System.out.println(Integer.parseInt(userpointresult));
			totalPoints = Integer.parseInt(userpointresult);
			// Ten or more points means the card no longer expires.
			if(totalPoints>=10)
				enddate.setText("No Expiry");
			 // Up to ten points lights that many stamps and shows all three gifts closed. Above
			 // ten, all stamps are lit, 11 opens the first gift and 12 the first two, while other
			 // counts leave the gift images unchanged.
			 if(Integer.parseInt(userpointresult)<=10){
				 for(int i=0;i<Integer.parseInt(userpointresult);i++){
					 allstamps.get(i).setImageResource(R.drawable.loyalty_stamp);
				 }
				 
				 img1.setBackgroundResource(R.drawable.gift_1);
		    	 img2.setBackgroundResource(R.drawable.gift_1);
		    	 img3.setBackgroundResource(R.drawable.gift_1);
			 }else{
				 for(int i=0;i<10;i++){
					 allstamps.get(i).setImageResource(R.drawable.loyalty_stamp);
				 }
				 
				 if(totalPoints==11){
					 img1.setBackgroundResource(R.drawable.gift_64);
			    	 img2.setBackgroundResource(R.drawable.gift_1);
			    	 img3.setBackgroundResource(R.drawable.gift_1);
				 }
				if(totalPoints==12){
					 img1.setBackgroundResource(R.drawable.gift_64);
					 img2.setBackgroundResource(R.drawable.gift_64);
					 img3.setBackgroundResource(R.drawable.gift_1);
				 }
			 }

			} 
		}

		protected String doInBackground(String... urls) {

			return UrlRequestor.executeUrl(urls[0],LoyaltyCard.this,true);

		}

	}
	
	/**
	 * Sends one point to the server without a progress dialog. The result is null only when an
	 * exception was caught, which drives the rollback in onPostExecute.
	 */
	private class DownloadFilesNewTaskToAddPoint extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected void onProgressUpdate(Integer... progress) {
		}

		protected void onPostExecute(String result) {
			// null when the point didn't reach the server: take back its stamp
			if(result==null){
				Toast.makeText(LoyaltyCard.this, "Point not saved, please scan again!", Toast.LENGTH_LONG).show();
				if(totalPoints>0){
					totalPoints--;
					// After the decrement, the count equals the index of the stamp just lit: from
					// 4 it drops to 3, and stamp 3 turns black again. If the count is still 10 or
					// more, no stamp changes, since gifts are not rolled back.
					if(totalPoints<10)
						allstamps.get(totalPoints).setImageResource(R.drawable.loyalty_stamp_black);
				}
			}
		}

		protected String doInBackground(String... urls) {

			try {
				return HttpAddPointRequester.getAddResponse(urls[0],userid,1);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;

		}

	}
	
	/**
	 * Posts today's date as the card start, formatted dd:MM:yyyy, the same pattern the
	 * date-loading task parses; the reply is ignored.
	 */
	private class DownloadFilesNewTaskToToSetDate extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected void onProgressUpdate(Integer... progress) {
		}

		protected void onPostExecute(String result) {
			
		}

		protected String doInBackground(String... urls) {
			Date date = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat("dd:MM:yyyy");

			System.out.println(formatter.format(date));
			String currentdate = formatter.format(date);

			try {
				HttpAddPointRequester.getAddResponse(urls[0],userid,currentdate);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;

		}

	}
	
	/**
	 * Sends the refresh request and, whatever happens on the network, resets the card on screen in
	 * onPostExecute.
	 */
	private class DownloadFilesNewTaskToToRefreshPoint extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected void onProgressUpdate(Integer... progress) {
		}

		protected void onPostExecute(String result) {
			refreshAll();
		}

		protected String doInBackground(String... urls) {
			
			try {
				HttpAddPointRequester.getAddResponse(urls[0],userid,totalPoints);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;

		}

	}
	
	/**
	 * Sends a blank date for the user, then shows the completion dialog from onPostExecute.
	 */
	private class DownloadFilesNewTaskToToRefreshDate extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected void onProgressUpdate(Integer... progress) {
		}

		protected void onPostExecute(String result) {
			
			goBackToHome();
		}

		protected String doInBackground(String... urls) {
			
			String currentdate = " ";

			try {
				HttpAddPointRequester.getAddResponse(urls[0],userid,currentdate);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;

		}

	}
	
	/**
	 * refreshPoints runs in the background while the dialog is shown. OK opens HomePageActivity
	 * with FLAG_ACTIVITY_CLEAR_TOP, which finishes any activities above an existing home instance
	 * in the back stack.
	 */
	private void goBackToHome() {
		refreshPoints();
        	AlertDialog.Builder builder = new AlertDialog.Builder(this);
        	 builder.setTitle("Congratulations!");
        	 builder.setMessage("you have successfully completed your discounted purchases, a fresh loyalty card will now be issued to you."); 
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
       
                       Intent	intent = new Intent(LoyaltyCard.this, HomePageActivity.class);
            			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            			startActivity(intent);
                   }
               });
       
            builder.show();

    }
	
	/**
	 * Loads the card's start date and computes its expiry. The start date goes to startdate and
	 * finaldt goes to enddate.
	 */
	private class DownloadFilesNewTaskToToGetDate extends AsyncTask<String, Integer, String> {
		
		/**
		 * This is a field so the runnable in the JSON error path can assign it; an anonymous class
		 * cannot assign a captured local variable.
		 */
		String result = null;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected void onProgressUpdate(Integer... progress) {
		}

		protected void onPostExecute(String dateresult){
			
			// A null reply means the request threw an IOException, and the labels stay as they
			// were. An empty string clears startdate.
			if (dateresult!=null){

			// Fewer than ten points shows the expiry date, while ten or more, or the -13 of a
			// completed card, shows "No Expiry".
			if(totalPoints<10 && totalPoints!=-13){
			enddate.setText(finaldt);
			}else{
				enddate.setText("No Expiry");
			}
			startdate.setText(dateresult);

			}
		}

		protected String doInBackground(String... urls){

			try {
				  result = HttpAddPointRequester.getAddResponse(urls[0],userid);

					try {      
						String actualldate = new JSONObject(result).getString("date");
						//here you convert the string into the date
						SimpleDateFormat originalFormat = new SimpleDateFormat("dd:MM:yyyy");
						SimpleDateFormat targetFormat = new SimpleDateFormat("dd MMM yyyy");
						// The reply's "date" string is parsed as dd:MM:yyyy. Both the start date
						// and finaldt are then rendered as dd MMM yyyy: day, abbreviated month
						// name and year.
						Date date = originalFormat.parse(actualldate);
						result = targetFormat.format(date);

						 // the card expires 120 days after its start date
						 Calendar calendar = Calendar.getInstance();
						 calendar.setTime(date);
						 calendar.add(Calendar.DATE, 120);
						 finaldt = targetFormat.format(calendar.getTime());
						 


					} catch (JSONException e) {
						e.printStackTrace();
						result = ""; // returned before the runnable below clears it
						
						// On a JSON error the labels and finaldt are cleared on the UI thread,
						// since views may only be touched there.
						runOnUiThread(new Runnable() {
			 	            @Override
			 	            public void run() {
			 	            	result = "";		 	             
								finaldt = "";
								enddate.setText("");
	 							startdate.setText("");
			 	            }
			 	        });
						
					}catch(Exception e){
						
						// Any other failure, such as a date not fitting dd:MM:yyyy, leaves result
						// empty on both branches.
						try {
							result = new JSONObject(result).getString("date");
							result = "";
						} catch (JSONException e1) {
							result = "";
						}
		             }

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			return result;
		}}
}
