/*
 * Stand-in for com.imagezoom.ImageAttacher, an outside library that no package registry serves.
 * Written for Alegra from AlegraGallery's calls only: pinch zoom of an ImageView between MIN_ZOOM and
 * MAX_ZOOM, the matrix listener told the picture's displayed rect, the tap listener the tapped point.
 */
package com.imagezoom;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class ImageAttacher implements View.OnTouchListener {

	public static float MIN_ZOOM = 1.0f;
	public static float MAX_ZOOM = 3.0f;

	public interface OnMatrixChangedListener {
		void onMatrixChanged(RectF rect);
	}

	public interface OnPhotoTapListener {
		/** x and y are the tapped point's place on the photo, from 0 to 1. */
		void onPhotoTap(View view, float x, float y);
	}

	private final ImageView imageView;
	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector tapDetector;
	private float scale = 1.0f;
	private OnMatrixChangedListener matrixListener;
	private OnPhotoTapListener tapListener;

	public ImageAttacher(ImageView imageView) {
		this.imageView = imageView;
		matrix.set(imageView.getImageMatrix());
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setImageMatrix(matrix);
		imageView.setOnTouchListener(this);
		scaleDetector = new ScaleGestureDetector(imageView.getContext(),
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float target = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, scale * detector.getScaleFactor()));
						matrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
						scale = target;
						ImageAttacher.this.imageView.setImageMatrix(matrix);
						if (matrixListener != null)
							matrixListener.onMatrixChanged(getDisplayRect());
						return true;
					}
				});
		tapDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				RectF rect = getDisplayRect();
				if (tapListener != null && rect != null && rect.contains(e.getX(), e.getY()))
					tapListener.onPhotoTap(ImageAttacher.this.imageView, (e.getX() - rect.left) / rect.width(),
							(e.getY() - rect.top) / rect.height());
				return true;
			}
		});
	}

	public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
		matrixListener = listener;
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		tapListener = listener;
	}

	private RectF getDisplayRect() {
		if (imageView.getDrawable() == null)
			return null;
		RectF rect = new RectF(0, 0, imageView.getDrawable().getIntrinsicWidth(),
				imageView.getDrawable().getIntrinsicHeight());
		matrix.mapRect(rect);
		return rect;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		tapDetector.onTouchEvent(event);
		return true;
	}
}
