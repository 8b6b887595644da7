package com.sylarix.chinalife.widget.wheelView.adapter.views;

/** The item indexes [first, first + count) that a wheel shows at the moment. */
public class ItemsRange {
	private int first;
	private int count;

	public ItemsRange() {
		this(0, 0);
	}

	public ItemsRange(int first, int count) {
		this.first = first;
		this.count = count;
	}

	public int getFirst() {
		return first;
	}

	public int getLast() {
		return first + count - 1;
	}

	public int getCount() {
		return count;
	}

	public boolean contains(int index) {
		return index >= first && index <= getLast();
	}
}
