/*
 * Keeps item views taken out of a wheel's layout for reuse. recycleViews moves children outside
 * the visible range into one of two lists that are created on first use. getScrapView and
 * getInvalidScrapView hand them back one at a time, returning null when a list is empty or not yet
 * created.
 */
package com.sylarix.chinalife.widget.wheelView.adapter.views;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

public class WheelRecycler {
	private WheelView wheelView;
	private List<View> scrapViews;
	private List<View> invalidScrapViews;

	public WheelRecycler(WheelView wheel) {
		this.wheelView = wheel;
	}

	/**
	 * Returns the new index of the first child. With first 5, range 7–9 and children for items 5
	 * to 8, items 5 and 6 are removed at position 0, so first becomes 7. count only advances past
	 * kept children because removal shifts the next child into place.
	 */
	public int recycleViews(LinearLayout layout, int first, ItemsRange viewWrapper) {
		int index = first;
		int count = 0;
		while (count < layout.getChildCount()) {
			if (!viewWrapper.contains(index)) {
				cacheView(layout.getChildAt(count), index);
				layout.removeViewAt(count);
				if (count == 0) {
					first++;
				}
			} else {
				count++;
			}
			index++;
		}
		return first;
	}

	public View getScrapView() {
		return pollFirst(scrapViews);
	}

	public View getInvalidScrapView() {
		return pollFirst(invalidScrapViews);
	}

	public void clearAll() {
		if(scrapViews!=null){
			scrapViews.clear();
		}
		if(invalidScrapViews!=null){
			
		invalidScrapViews.clear();
		}
	}

	/**
	 * A null cache becomes a new LinkedList, so callers must store the returned list.
	 */
	private List<View> addToList(View view, List<View> cache) {
		if (cache == null) {
			cache = new LinkedList<View>();
		}
		cache.add(view);
		return cache;
	}

	private void cacheView(View view, int index) {
		int count = wheelView.getViewAdapter().getItemsCount();
		// Valid indexes, or any index on a cyclic wheel, go to scrapViews; the others go to
		// invalidScrapViews.
		if (index >= 0 && index < count || wheelView.isCyclic()) {
			while (index < 0) {
				index += count;
			}
			index %= count;
			scrapViews = addToList(view, scrapViews);
		} else {
			invalidScrapViews = addToList(view, invalidScrapViews);
		}
	}

	private View pollFirst(List<View> list) {
		View view = null;
		if (list != null && list.size() > 0) {
			view = list.get(0);
			list.remove(0);
		}
		return view;
	}
}
