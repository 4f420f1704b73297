/*
 * Keeps a carousel's selected position and turns a tap into one of two events. A tap on any other
 * position moves the selection and tells the selected listener. A tap on the position already
 * selected tells the click listener instead. Subclasses supply the Adapter that gives item ids,
 * and the view passed on is getChildAt(position), so positions here double as child indexes.
 */
package com.cyretec.alegra.app.carouselcontrols;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;

/**
 * A row of the adapter's items, one of them selected: a tap on the selected item is an item click,
 * a tap on another item selects it.
 */
public abstract class CarouselAdapter<T extends Adapter> extends LinearLayout {

	public interface OnItemClickListener {
		void onItemClick(CarouselAdapter<?> parent, View view, int position, long id);
	}

	public interface OnItemSelectedListener {
		void onItemSelected(CarouselAdapter<?> parent, View view, int position, long id);

		void onNothingSelected(CarouselAdapter<?> parent);
	}

	private OnItemClickListener onItemClickListener;
	private OnItemSelectedListener onItemSelectedListener;
	/**
	 * Minus one means nothing is selected yet, so the first tap on any position selects it rather
	 * than clicking it.
	 */
	protected int selectedPosition = -1;

	public CarouselAdapter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract T getAdapter();

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		onItemSelectedListener = listener;
	}

	protected void tap(int position) {
		if (position != selectedPosition)
			setSelection(position);
		else if (onItemClickListener != null)
			onItemClickListener.onItemClick(this, getChildAt(position), position, getAdapter().getItemId(position));
	}

	/**
	 * Stores the position before notifying, so the listener already sees the new selection;
	 * getChildAt gives null for a position with no child.
	 */
	public void setSelection(int position) {
		selectedPosition = position;
		if (onItemSelectedListener != null)
			onItemSelectedListener.onItemSelected(this, getChildAt(position), position, getAdapter().getItemId(position));
	}
}
