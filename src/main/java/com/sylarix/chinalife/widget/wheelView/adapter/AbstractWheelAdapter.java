package com.sylarix.chinalife.widget.wheelView.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Base of the wheel adapters: inflates one item layout per row, writes the row's text into the
 * text view named by setItemTextResource (0 = the row itself), draws the current row at the large
 * text size and the others at the small one, and keeps every text view it filled (getItemViews) so
 * the dialogs can restyle them while the wheel turns.
 */
public abstract class AbstractWheelAdapter {

	protected Context context;
	protected LayoutInflater inflater;
	protected int itemResourceId;
	protected int itemTextResourceId;
	private int currentIndex;
	private int maxTextSize;
	private int minTextSize;
	private ArrayList<View> itemViews = new ArrayList<View>();

	protected AbstractWheelAdapter(Context context, int itemResource, int itemTextResource, int currentIndex,
			int maxTextSize, int minTextSize) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
		this.currentIndex = currentIndex;
		this.maxTextSize = maxTextSize;
		this.minTextSize = minTextSize;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	public ArrayList<View> getItemViews() {
		return itemViews;
	}

	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		if (convertView == null) {
			convertView = inflater.inflate(itemResourceId, parent, false);
		}
		TextView textView = getTextView(convertView);
		if (textView != null) {
			CharSequence text = getItemText(index);
			textView.setText(text == null ? "" : text);
			textView.setTextSize(index == currentIndex ? maxTextSize : minTextSize);
			if (!itemViews.contains(textView)) {
				itemViews.add(textView);
			}
		}
		return convertView;
	}

	/** A blank row for the places above the first and below the last item of a non-cyclic wheel. */
	public View getEmptyItem(View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(itemResourceId, parent, false);
		}
		TextView textView = getTextView(convertView);
		if (textView != null) {
			itemViews.remove(textView);
			textView.setText("");
		}
		return convertView;
	}

	private TextView getTextView(View view) {
		View text = itemTextResourceId == 0 ? view : view.findViewById(itemTextResourceId);
		return text instanceof TextView ? (TextView) text : null;
	}
}
