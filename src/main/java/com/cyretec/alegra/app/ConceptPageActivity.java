/*
 * Fetches a JSON list of items from the shop endpoint, downloads the first photo of each on a
 * background task, and shows the pictures in a ViewPager with home, previous and next buttons.
 * onCreate wires the buttons, then loadPictures checks connectivity and starts DownloadFilesTask.
 * The task gathers image paths into files, decodes each image into a bitmap, and in onPostExecute
 * installs a PageIndicatorActivity adapter over the bitmaps and records NUM_PAGES. Pressing back
 * when this is the only activity in its task asks for confirmation, and on yes resets the stored
 * "uid" to "0".
 */
package com.cyretec.alegra.app;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.cyretec.alegra.app.utility.UrlRequestor;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConceptPageActivity extends FragmentActivity implements View.OnClickListener{
	/**
	 * Set to the number of downloaded images only when the task finishes; it stays 0 until then.
	 */
	int NUM_PAGES;
	/**
	 * Relative image paths in response order, filled by the background task before any image is
	 * fetched.
	 */
	ArrayList<String> files = new ArrayList<String>();
	ViewPager myPager;
	ImageView mButtonHome;
	ImageView mButtonNext;
	ImageView mButtonPrevious;
	
	@Override
	public void onBackPressed()
	{
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

	     // Looks at up to 10 running tasks; entry 0 is the current, foreground task.
	     List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(10);

	     // A confirmation is shown only when this activity is alone in its task and on top; in
	     // every other case back simply finishes it.
	     if(taskList.get(0).numActivities == 1 &&
	             taskList.get(0).topActivity.getClassName().equals(this.getClass().getName())) {
	    	 AlertDialog.Builder builder = new AlertDialog.Builder(
					 ConceptPageActivity.this);
				builder.setTitle("Do you really want to exit?");
				builder.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog, int id) {
								// Yes writes "uid" = "0" into the "MyPref" preferences before
								// finishing; commit() writes synchronously, so the value is stored
								// before the activity closes.
								SharedPreferences pref=getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
								SharedPreferences.Editor editor=pref.edit();
								editor.putString("uid", "0");
						     	editor.commit();
								finish();
							}
						});
				builder.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.cancel();
							}
						});
				builder.show();
	     } else {
	    	 finish();
	     }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conceptpage);
		myPager = (ViewPager) findViewById(R.id.viewpager_conceptpage_imagepager);
		mButtonHome=(ImageView)findViewById(R.id.imageview_conceptpage_btnhomeclick);
		mButtonNext=(ImageView)findViewById(R.id.imageview_conceptpage_btnright);
		mButtonPrevious=(ImageView)findViewById(R.id.imageview_conceptpage_btnleft);
		
		mButtonHome.setOnClickListener(this);
		mButtonNext.setOnClickListener(this);
		mButtonPrevious.setOnClickListener(this);
		
		loadPictures();
		
}
	/**
	 * Passes straight through to the pager, which keeps the index within its pages, so previous on
	 * the first page and next on the last have no effect.
	 */
	public void setCurrentItem (int item, boolean smoothScroll) {
		myPager.setCurrentItem(item, smoothScroll);
	}

	public void loadPictures()
	{
		ConnectivityManager connMgr = (ConnectivityManager) 
				getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, hence the null check before
		// isConnected.
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) 
		{

			// A new task object is created on each call because an AsyncTask instance can be
			// executed only once.
			new DownloadFilesTask().execute("http://shop.example/api/shoes?tid=11");
		}
		else
		{
			Toast.makeText(getBaseContext(), "No network connection available.", Toast.LENGTH_LONG).show();
		}

	}
	private class DownloadFilesTask extends AsyncTask<String, Integer, ArrayList<Bitmap>>
	{
		/**
		 * A full-screen translucent dialog that cannot be cancelled, so it blocks input until
		 * onPostExecute dismisses it.
		 */
		Dialog progressDialog;
		/**
		 * Bitmaps in download order; images that throw while loading are skipped, so this can be
		 * shorter than files.
		 */
		ArrayList<Bitmap> allimages=new ArrayList<Bitmap>();
		Bitmap bitmap =null;
		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			progressDialog = new Dialog(ConceptPageActivity.this , android.R.style.Theme_Translucent);
            progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);  
            progressDialog.setCancelable(false);  
            progressDialog.setContentView(R.layout.custom_progress_dialog);
            progressDialog.show();
		}
		@Override
		protected void onProgressUpdate(Integer ...progress) 
		{
		}
		@Override
		protected void onPostExecute(ArrayList<Bitmap> result)
		{
			if(progressDialog!=null && progressDialog.isShowing()){
				progressDialog.dismiss();
				progressDialog=null;
			}
			// The adapter is built from whatever list came back, even an empty one, and the pager
			// is reset to the first page.
			PageIndicatorActivity adapter=new PageIndicatorActivity(ConceptPageActivity.this,result);
			myPager.setAdapter(adapter);
			myPager.setCurrentItem(0);
			NUM_PAGES= result.size();
		}
		@Override
		protected ArrayList<Bitmap> doInBackground(String... params) 
		{
			// The response text is parsed as a JSON array with one object per item.
			String result=UrlRequestor.executeUrl(params[0], ConceptPageActivity.this,true);
			JSONArray jArray;
			try {

					jArray = new JSONArray(result);
					for(int i=0;i<jArray.length();i++)
					{
						JSONObject obj=jArray.getJSONObject(i);
						// Each item needs a "Photos" array; only the "uri" of its first entry is
						// used.
						JSONArray photosarr=obj.getJSONArray("Photos");
						String img_name=photosarr.getJSONObject(0).getString("uri");
						img_name=img_name.replace("public://", "").replace(" ","%20");
						files.add(img_name);
					}
					for(int i=0;i<files.size();i++){
						// Per-image try: a failed download is logged and the loop moves on to the
						// next path.
						try{
							InputStream in = new URL("http://shop.example/sites/default/files/"+files.get(i)).openStream();
							try {
								bitmap = BitmapFactory.decodeStream(in);
							} finally {
								// Closing in finally releases the stream even when decoding
								// throws.
								in.close();
							}
							allimages.add(bitmap);
						}
						catch (MalformedURLException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				
			} 
			catch (JSONException e) 
			{
			
				e.printStackTrace();
				// doInBackground runs off the UI thread, so the toast is posted through
				// runOnUiThread; since parsing stopped, no images are fetched and an empty list is
				// returned.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ConceptPageActivity.this, "There seems to be some problem with the server please try again!", Toast.LENGTH_LONG).show();
					}
				});
			}
			return allimages;
		}
	}
	@Override
	public void onClick(View v) {
		// Home and previous/next page buttons
		switch(v.getId())
		{
		case R.id.imageview_conceptpage_btnhomeclick: 
				
				Intent intentHomePage = new Intent(this, HomePageActivity.class);
				startActivity(intentHomePage);
				break;
		case R.id.imageview_conceptpage_btnright : 
				
				setCurrentItem(myPager.getCurrentItem()+1, true);
				break;
		case R.id.imageview_conceptpage_btnleft : 
				
				setCurrentItem(myPager.getCurrentItem()-1, true);
				break;
		}		
	
	}
}
