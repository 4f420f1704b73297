/*
 * Builds a horizontal strip of square thumbnails, one per filename, each loaded asynchronously
 * from a fixed remote base path by the shared image loader. Each thumbnail's listeners capture its
 * index into itemList. Tapping a thumbnail loads the same remote image into the larger image view
 * of the hosting gallery activity, capped by a size taken from the screen width. The two bitmap
 * helpers at the end are a separate path for local files: a bounds-only decode, then a sampled
 * decode.
 */
package com.cyretec.alegra.app.shoegallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyretec.alegra.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class MyHorizontalLayout extends LinearLayout{
	Bitmap bm;
	Context myContext;
	ImageLoader imageLoader = ImageLoader.getInstance(); 
	DisplayImageOptions options;
	Bitmap bitmap=null;
	ArrayList<String> itemList = new ArrayList<String>();
public MyHorizontalLayout(Context context){
	super(context);
	myContext=context;
}
public MyHorizontalLayout(Context context,AttributeSet attrs){
	super(context,attrs);
	myContext = context;
}
public MyHorizontalLayout(Context context,AttributeSet attrs,int defStyle){
	super(context,attrs,defStyle);
	myContext = context;
}
void add(String filename){
	// options is assigned only here, so getImageView relies on add having run first; the options
	// are rebuilt on every call, with the same values each time.
	options = new DisplayImageOptions.Builder()  
	.showImageForEmptyUri(R.drawable.loading_bg)  
	.showImageOnFail(R.drawable.loading_bg)  
	 .cacheOnDisc(true)  
	 .imageScaleType(ImageScaleType.EXACTLY)  
	 .bitmapConfig(Bitmap.Config.RGB_565)  
	 .build();
	
	// The size is read before the add so that newIdx is the filename's own index: with two items
	// already held, newIdx is 2 and the filename lands at index 2.
	int newIdx = itemList.size();
	itemList.add(filename);
	addView(getImageView(newIdx));
}

 ImageView getImageView(final int i){
	ImageView imageView = new ImageView(myContext);
	imageView.setBackgroundResource(R.drawable.image_border);
	WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
	Display display = wm.getDefaultDisplay();
	// The thumbnail edge in pixels follows the display width: above 720 gives 360, exactly 720
	// gives 260, and anything narrower gives 160.
	final int width = display.getWidth(); 
	if(width > 720){
	imageView.setLayoutParams(new LinearLayout.LayoutParams(360, 360));
	}
	else if(width == 720){
		imageView.setLayoutParams(new LinearLayout.LayoutParams(260, 260));
	}
	else {
		imageView.setLayoutParams(new LinearLayout.LayoutParams(160, 160));
	}

	imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	imageLoader.displayImage("http://gallery.example/sites/default/files/"+itemList.get(i), imageView, options, new SimpleImageLoadingListener(){
		@Override
		public void onLoadingStarted(String imageUri, View view) {
			Log.d("Spinner",imageUri);
		}
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			switch (failReason.getType()) {
				default:
					break;
			}
		} 
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		}
		
	});


	imageView.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			// This cast requires the context to be the gallery activity, and width is the value
			// captured when the thumbnail was built; below 720 the image is capped at 410, at
			// exactly 720 at 620, and wider screens at 920.
			ImageView images = ((AlegraGallery) myContext).images;
			if(width < 720 ){
							images.setMaxHeight(410);
				images.setMaxWidth(410);
			}
			else if(width == 720){
				images.setMaxHeight(620);
				images.setMaxWidth(620);
			}
			else{
				images.setMaxHeight(920);
				images.setMaxWidth(920);
			}
			imageLoader.displayImage("http://gallery.example/sites/default/files/"+itemList.get(i), images, options);
		}
	});
	return imageView;
}

//this function decodes bitmap and scale down the image size
public Bitmap decodeSampledBitmapFromUri(String fileLoc, int reqWidth, int reqHeight) {

    // First decode with inJustDecodeBounds=true to check dimensions
    final BitmapFactory.Options options = new BitmapFactory.Options();
    // The bounds-only pass fills outWidth and outHeight without allocating pixels, and
    // calculateInSampleSize needs those values.
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(fileLoc, options);

    // Calculate inSampleSize
    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

    // Decode bitmap with inSampleSize set
    options.inJustDecodeBounds = false;
    return BitmapFactory.decodeFile(fileLoc, options);
}
public int calculateInSampleSize(
        BitmapFactory.Options options, int reqWidth, int reqHeight) {
    // Raw height and width of image
    final int height = options.outHeight;
    final int width = options.outWidth;
    int inSampleSize = 1;

    // The result stays 1 unless a side exceeds the request. A landscape image uses the height
    // ratio and any other uses the width ratio, so 2000x1000 against 500x500 gives round(1000/500)
    // = 2, and the decoder returns about 1000x500.
    if (height > reqHeight || width > reqWidth) {

    	    if (width > height) {
            inSampleSize = Math.round((float)height / (float)reqHeight);
        } else {
            inSampleSize = Math.round((float)width / (float)reqWidth);
        }
    }
    return inSampleSize;
}
}
