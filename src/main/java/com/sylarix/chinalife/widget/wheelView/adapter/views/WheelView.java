/*
 * Turns an adapter's rows like a drum: a private LinearLayout holds the rows around currentItem
 * and is measured and drawn onto this view's canvas, shifted by scrollingOffset. Touches go to
 * WheelScroller, which calls back onScrollStarted, onScroll2, onJustify and onScrollFinished.
 * doScroll adds each distance to scrollingOffset and, for each whole row passed, moves currentItem
 * and takes that row's height back off the offset. setCurrentItem tells the change listeners, and
 * rows leaving the range go to WheelRecycler for reuse. A cyclic wheel wraps indexes; otherwise
 * blank rows pad the ends.
 */
package com.sylarix.chinalife.widget.wheelView.adapter.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sylarix.chinalife.widget.wheelView.adapter.AbstractWheelAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * A wheel picker: shows visibleItems rows of its adapter around the current item, turns with the
 * finger (WheelScroller), settles on the nearest row (onJustify) and tells its listeners when the
 * current item changes and when turning starts and stops. Rows that scroll out are cached by
 * WheelRecycler and handed back to the adapter.
 */
public class WheelView extends View implements WheelScroller.ScrollListener {

	private int currentItem = 0;
	private int visibleItems = 5;
	/**
	 * 0 until a row has been measured; see getItemHeight.
	 */
	private int itemHeight = 0;
	private AbstractWheelAdapter viewAdapter;
	private boolean isCyclic = false;
	private WheelScroller scroller;
	private boolean isScrollingPerformed;
	/**
	 * Pixels the rows are shifted from rest; a positive value moves them down and shows earlier
	 * items.
	 */
	private int scrollingOffset;
	private LinearLayout itemsLayout;
	/**
	 * Adapter index of the first child of itemsLayout; it may be negative or past the end, where
	 * blank rows stand.
	 */
	private int firstItem;
	private final WheelRecycler recycle = new WheelRecycler(this);
	private final Paint linePaint = new Paint();
	private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new WheelScroller(context, this);
		linePaint.setColor(0xffdddddd);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		invalidate();
	}

	public AbstractWheelAdapter getViewAdapter() {
		return viewAdapter;
	}

	public void setViewAdapter(AbstractWheelAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		// Cached rows and the measured height belong to the old adapter, so both are dropped.
		recycle.clearAll();
		if (itemsLayout != null) {
			itemsLayout.removeAllViews();
		}
		itemHeight = 0;
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public boolean isCyclic() {
		return isCyclic;
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			// Wraps a cyclic index: with 12 items, -1 becomes 11 and 13 becomes 1.
			while (index < 0) {
				index += count;
			}
			index %= count;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			// The new item is at rest in the middle, so the offset is cleared; doScroll puts back
			// its own remainder afterwards.
			scrollingOffset = 0;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	// ---- scrolling (WheelScroller.ScrollListener) ----

	@Override
	public void onScrollStarted() {
		isScrollingPerformed = true;
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingStarted(this);
		}
	}

	@Override
	public void onScroll2(int distance) {
		doScroll(distance);
		int height = getHeight();
		// Holds the offset within one view height either way and stops the scroller at that limit.
		if (scrollingOffset > height) {
			scrollingOffset = height;
			scroller.stopScrolling();
		} else if (scrollingOffset < -height) {
			scrollingOffset = -height;
			scroller.stopScrolling();
		}
	}

	@Override
	public void onScrollFinished() {
		if (isScrollingPerformed) {
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
			isScrollingPerformed = false;
		}
		// Once turning ends, the rows sit exactly on currentItem.
		scrollingOffset = 0;
		invalidate();
	}

	@Override
	public void onJustify() {
		// Hands the remaining offset to the scroller to settle on a row; an offset of a pixel or
		// less is not worth a scroll.
		if (Math.abs(scrollingOffset) > 1) {
			scroller.startScroll(scrollingOffset, 0);
		}
	}

	/** Moves the rows by delta pixels; every whole row passed moves the current item by one. */
	private void doScroll(int delta) {
		scrollingOffset += delta;
		int height = getItemHeight();
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		if (height == 0 || count == 0) {
			return;
		}
		// Example: row height 40, currentItem 5, offset 70: passed 1, pos 4, and fix 30 is more
		// than half a row, so pos becomes 3, passed 2, and the offset left is 70 - 80 = -10.
		int passed = scrollingOffset / height;
		int pos = currentItem - passed;
		int fix = scrollingOffset % height;
		// A remainder of up to half a row stays with the current item; more than half counts as
		// one more row.
		if (Math.abs(fix) <= height / 2) {
			fix = 0;
		}
		if (isCyclic) {
			if (fix > 0) {
				pos--;
				passed++;
			} else if (fix < 0) {
				pos++;
				passed--;
			}
			while (pos < 0) {
				pos += count;
			}
			pos %= count;
		} else if (pos < 0) {
			// Dragged before the first item: stop at item 0 and take off only the rows that exist
			// above it.
			passed = currentItem;
			pos = 0;
		} else if (pos >= count) {
			// Dragged past the last item: stop at the last one.
			passed = currentItem - count + 1;
			pos = count - 1;
		} else if (pos > 0 && fix > 0) {
			pos--;
			passed++;
		} else if (pos < count - 1 && fix < 0) {
			pos++;
			passed--;
		}
		// Saved because setCurrentItem clears scrollingOffset.
		int offset = scrollingOffset;
		if (pos != currentItem) {
			setCurrentItem(pos);
		} else {
			invalidate();
		}
		scrollingOffset = offset - passed * height;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null) {
			// Touches are consumed even when disabled or without an adapter, so they don't reach
			// the views below.
			return true;
		}
		// Keeps a scrolling parent from taking over a vertical drag on the wheel.
		if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return scroller.handleTouch(event);
	}

	// ---- rows, measuring and drawing ----

	private int getItemHeight() {
		if (itemHeight != 0) {
			return itemHeight;
		}
		if (itemsLayout != null && itemsLayout.getChildAt(0) != null) {
			itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
			if (itemHeight != 0) {
				return itemHeight;
			}
		}
		// Before any row is measured, the view height is shared among visibleItems: 250 px over 5
		// gives 50.
		return getHeight() / Math.max(1, visibleItems);
	}

	private ItemsRange getItemsRange() {
		// One extra row past each edge of the visible ones: with 5 visible, half is 3 and 7 rows
		// are built from currentItem - 3.
		int half = visibleItems / 2 + 1;
		int first = currentItem - half;
		int count = 2 * half + 1;
		int height = getItemHeight();
		if (height != 0 && scrollingOffset != 0) {
			// While turning, extra rows are built on both sides for those the offset brings into
			// view; an offset of 90 with rows of 40 adds 3 on each side.
			int extra = Math.abs(scrollingOffset / height) + 1;
			first -= extra;
			count += 2 * extra;
		}
		return new ItemsRange(first, count);
	}

	/** Fills itemsLayout with the rows of getItemsRange, reusing the rows that are still in range. */
	private void rebuildItems() {
		if (itemsLayout == null) {
			itemsLayout = new LinearLayout(getContext());
			itemsLayout.setOrientation(LinearLayout.VERTICAL);
		}
		ItemsRange range = getItemsRange();
		if (itemsLayout.getChildCount() > 0) {
			// Rows outside the range go to the recycler, and firstItem becomes the index it
			// returns.
			firstItem = recycle.recycleViews(itemsLayout, firstItem, range);
		}
		if (itemsLayout.getChildCount() == 0) {
			firstItem = range.getFirst();
		}
		// Missing rows are added at the top one by one, then at the bottom until the range count
		// is reached.
		while (firstItem > range.getFirst()) {
			firstItem--;
			itemsLayout.addView(getItemView(firstItem), 0);
		}
		while (itemsLayout.getChildCount() < range.getCount()) {
			itemsLayout.addView(getItemView(firstItem + itemsLayout.getChildCount()));
		}
	}

	private View getItemView(int index) {
		int count = viewAdapter.getItemsCount();
		// An index outside the adapter gives a blank row unless the wheel is cyclic, in which case
		// the index wraps.
		if (index >= 0 && index < count || isCyclic && count > 0) {
			while (index < 0) {
				index += count;
			}
			return viewAdapter.getItem(index % count, recycle.getScrapView(), itemsLayout);
		}
		return viewAdapter.getEmptyItem(recycle.getInvalidScrapView(), itemsLayout);
	}

	/**
	 * Lays the rows out at their natural total height, so that onDraw can shift them with the
	 * canvas.
	 */
	private void measureItems(int width) {
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (viewAdapter != null) {
			rebuildItems();
			// Without an exact width, the rows' own width is used, kept within an AT_MOST limit.
			if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
				itemsLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				int wanted = itemsLayout.getMeasuredWidth();
				width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(width, wanted) : wanted;
			}
			measureItems(width);
			if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
				// Example: rows of 40 with 5 visible want 200 px.
				int wanted = getItemHeight() * visibleItems;
				height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(height, wanted) : wanted;
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		rebuildItems();
		measureItems(getWidth());
		int height = getItemHeight();
		// Offset that centres currentItem's row: rows of 40, view 200, currentItem 5 and firstItem
		// 1 give top = 160 + (40 - 200) / 2 = 80.
		int top = (currentItem - firstItem) * height + (height - getHeight()) / 2;
		canvas.save();
		canvas.translate(0, -top + scrollingOffset);
		itemsLayout.draw(canvas);
		canvas.restore();
		int center = getHeight() / 2;
		// Two lines mark the top and bottom of the centre row.
		canvas.drawLine(0, center - height / 2, getWidth(), center - height / 2, linePaint);
		canvas.drawLine(0, center + height / 2, getWidth(), center + height / 2, linePaint);
	}
}
