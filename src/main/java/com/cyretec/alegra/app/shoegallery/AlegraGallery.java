/*
 * Shows the photos of one shoe, picked by the "type" string in the launching intent. That string
 * becomes the header title and is the key for price and node id lookups in Carousel's static maps.
 * A known node id starts DownloadFilesTask, but only while a network is connected. The task
 * fetches the node's JSON and collects the photo file names into the shared files list. Back on
 * the UI thread it shows the first photo in the large image view and adds every name to the
 * horizontal gallery. Touching the large image fits it with a pinch zoom helper limited to between
 * 1x and 2x.
 */
package com.cyretec.alegra.app.shoegallery;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.imagezoom.ImageAttacher;
import com.cyretec.alegra.app.BaseActivity;
import com.cyretec.alegra.app.R;
import com.cyretec.alegra.app.carouselcontrols.Carousel;
import com.cyretec.alegra.app.utility.MyCustomList;
import com.cyretec.alegra.app.utility.UrlRequestor;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlegraGallery extends BaseActivity {

	private class DownloadFilesTask extends
			AsyncTask<String, Integer, ArrayList<String>> {
		private AnimationDrawable progressAnimation;
		ArrayList<Bitmap> allimages = new ArrayList<Bitmap>();
		Dialog progressDialog;
		ImageView progressSpinner;
		Bitmap bitmap = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// show progress dialog for download

			progressDialog = new Dialog(AlegraGallery.this,
					android.R.style.Theme_Translucent);
			// Window features must be requested before setContentView, so this call has to come
			// first.
			progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			// Not cancelable, so the dialog stays up until onPostExecute dismisses it.
			progressDialog.setCancelable(false);
			progressDialog.setContentView(R.layout.custom_progress_dialog);

			progressSpinner = (ImageView) progressDialog
					.findViewById(R.id.progressBar1);
			// The animation is set as the background and then read back as an AnimationDrawable so
			// it can be started.
			progressSpinner.setBackgroundResource(R.anim.loading_animation);
			progressAnimation = (AnimationDrawable) progressSpinner
			        										 .getBackground();
			progressAnimation.start();

			progressDialog.show();

		}

		@Override
		protected void onProgressUpdate(Integer... progress) {

		}

		@Override
		protected void onPostExecute(ArrayList<String> result) {
			// dismiss progress dialog and update ui

			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
				progressAnimation.stop();

			}

			// result is the activity's files list, copied here into the imageUrls array.
			imageUrls = new String[result.size()];
			result.toArray(imageUrls);
			// Only the first name goes to the large image; an empty result leaves that view as it
			// was.
			if (imageUrls.length > 0) {
				imageLoader.displayImage(
						"http://catalog.example/sites/default/files/" + imageUrls[0],
						images, options, new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								Log.d("Spinner", "start");
							}

							@Override
							public void onLoadingFailed(String imageUri, View view,
									FailReason failReason) {
								String message = null;
								switch (failReason.getType()) {
								case IO_ERROR:
									message = "Input/Output error";
									break;
								case DECODING_ERROR:
									message = "Image can't be decoded";
									break;
								case NETWORK_DENIED:
									message = "Downloads are denied";
									break;
								case OUT_OF_MEMORY:
									message = "Out Of Memory error";
									break;
								case UNKNOWN:
									message = "Unknown error";
									break;
								}
								Toast.makeText(AlegraGallery.this, message,
										Toast.LENGTH_SHORT).show();

							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {

							}

						});
			}

			// Names are added to the gallery in JSON order, and one log line is written for each
			// name.
			for (int i = 0; i < result.size(); i++) {
				myGallery.add(result.get(i));
				Log.d("Spinner", "end");
			}
		}

		@Override
		protected ArrayList<String> doInBackground(String... params) {

			// get the data
			String result = UrlRequestor.executeUrl(params[0], AlegraGallery.this,
					true);
			// collect the photo file names from the node's JSON

			JSONObject jObj;
			try {
				jObj = new JSONObject(result);
				JSONObject fieldPhotos = jObj.getJSONObject("field_photos_item");
				JSONArray ja = fieldPhotos.getJSONArray("und");
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jsonobject = ja.getJSONObject(i);
					String filename = jsonobject.getString("uri").replace(
							"public://", "").replace(" ", "%20");
					// Appends to the activity-wide list, which is not cleared here, and the same
					// list object is returned.
					files.add(filename);

				}

			} catch (JSONException e) {
				e.printStackTrace();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(AlegraGallery.this, "There seems to be some problem with the server please try again!", Toast.LENGTH_LONG).show();
					}
				});
			}

			// After a JSON error, this returns whatever names were added before the failure, which
			// may be none.
			return files;
		}

	}

	MyHorizontalLayout myGallery;
	private class MatrixChangeListener implements
			ImageAttacher.OnMatrixChangedListener {

		@Override
		public void onMatrixChanged(RectF rect) {

		}
	}
	private class PhotoTapListener implements
			ImageAttacher.OnPhotoTapListener {

		@Override
		public void onPhotoTap(View view, float x, float y) {

		}
	}

	public ImageView images;
	TextView pricetext;
	TextView headerText;
	ImageButton headerBackButton;
	DisplayImageOptions options;
	String[] imageUrls;
	ListView trainingList;
	Bitmap bitmap2;
	ArrayList<Bitmap> nodeTitles = new ArrayList<Bitmap>();
	MyCustomList adapter;
	Typeface typeface;
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	int mode = NONE;

	// Remember some things for zooming
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	float oldDist = 1f;
	ArrayList<String> files = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alegra_gallery);
		typeface = Typeface.createFromAsset(getBaseContext().getAssets(),
				"GothamBook.ttf");
		// Shows loading_bg for an empty URI or a failed load, caches on disk, scales exactly, uses
		// RGB_565 at two bytes per pixel and fades images in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.loading_bg)
				.showImageOnFail(R.drawable.loading_bg).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		final String shoeclicked = getIntent().getStringExtra("type");
		headerText = (TextView) findViewById(R.id.texteview_header_titletext);
		headerText.setTypeface(typeface);
		headerText.setText(shoeclicked);
		myGallery = (MyHorizontalLayout) findViewById(R.id.mygallery);
		images = (ImageView) findViewById(R.id.gallerybigimage);
		pricetext = (TextView) findViewById(R.id.gallerypricetext);
		WindowManager wm = (WindowManager) getBaseContext()
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// Picks the large image size from the screen width: for example, 480 gives 410, exactly
		// 720 gives 620 and 1080 gives 920.
		int width = display.getWidth();

		if (width < 720) {
			images.setMaxHeight(410);
			images.setMaxWidth(410);
		} else if (width == 720) {
			images.setMaxHeight(620);
			images.setMaxWidth(620);
		}

		else {
			images.setMaxHeight(920);
			images.setMaxWidth(920);

		}
		if (Carousel.priceofproduct.containsKey(shoeclicked)) {
			String price = Carousel.priceofproduct.get(shoeclicked);
			pricetext.setText("SGD " + price);
		}

		// Photos load only for names that have a node id; this block sets the price text again
		// from the price map.
		if (Carousel.nidofproduct.containsKey(shoeclicked)) {
			String nid = Carousel.nidofproduct.get(shoeclicked);
			String price = Carousel.priceofproduct.get(shoeclicked);
			pricetext.setText("SGD " + price);
			loadPhotos(nid);
		}
	
		
		// Every touch event builds a new attacher on the image, and returning true consumes the
		// event.
		images.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				usingSimpleImage(images);
				return true;
			}
		});

	}

	public void loadPhotos(String id) {
		// fetch the photos of the selected node
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when no network is active, which sends control to the toast branch.
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// fetch data
		if (networkInfo != null && networkInfo.isConnected()) {
			// asynctask
			new DownloadFilesTask()
					.execute("http://catalog.example/api/node/" + id);
		} else {
			Toast.makeText(getBaseContext(), "No network connection available.",
					Toast.LENGTH_LONG).show();
		}

	}

	void showPhotos(String filename) {
		URL url;
		Bitmap bitmap = null;

		try {
			url = new URL("http://media.example/sites/default/files/"
					+ filename);
			bitmap = BitmapFactory.decodeStream(url.openStream());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public void usingSimpleImage(ImageView imageView) {
		ImageAttacher mAttacher = new ImageAttacher(imageView);
		// These are static, so the 2x maximum and 1x minimum apply to every attacher, not only
		// this one.
		ImageAttacher.MAX_ZOOM=2.0f;
		ImageAttacher.MIN_ZOOM=1.0f;
		mAttacher.setOnMatrixChangeListener(new MatrixChangeListener());
		mAttacher.setOnPhotoTapListener(new PhotoTapListener());
		
	}
}
