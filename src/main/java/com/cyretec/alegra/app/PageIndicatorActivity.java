/*
 * Supplies a PagerAdapter host with one page per bitmap in the given list. Each page is inflated
 * from the concept page layout with that bitmap in its image view. Pages are added to and removed
 * from the container as the host asks.
 */
package com.cyretec.alegra.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/** The concept page's pages: one a picture. */
public class PageIndicatorActivity extends PagerAdapter {

	private final Context context;
	/**
	 * The list is kept as passed, not copied, so the page count follows its current size.
	 */
	private final ArrayList<Bitmap> pictures;

	public PageIndicatorActivity(Context context, ArrayList<Bitmap> pictures) {
		this.context = context;
		this.pictures = pictures;
	}

	@Override
	public int getCount() {
		return pictures.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = LayoutInflater.from(context).inflate(R.layout.conceptpage_fragment, container, false);
		((ImageView) page.findViewById(R.id.conceptpage_imageView)).setImageBitmap(pictures.get(position));
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object page) {
		container.removeView((View) page);
	}

	@Override
	public boolean isViewFromObject(View view, Object page) {
		// A page matches its view only because instantiateItem returns the inflated view itself as
		// the page key.
		return view == page;
	}
}
