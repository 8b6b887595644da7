package com.sylarix.chinalife.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewUtils {
	public static void setListViewHeightByChildren(ListView lv) {
		ListAdapter adapter = lv.getAdapter();
		if (adapter != null) {
			int totalHeight = 0;
			int count = adapter.getCount();
			for (int i = 0; i < count; i++) {
				View item = adapter.getView(i, null, lv);
				// Measures each row with unspecified width and height.
				item.measure(0, 0);
				totalHeight += item.getMeasuredHeight();
			}
			ViewGroup.LayoutParams lp = lv.getLayoutParams();
			// Adds one divider between each pair of rows: three 100px rows with a 2px divider give
			// 304, and no rows give 0.
			lp.height = totalHeight + lv.getDividerHeight()
					* Math.max(adapter.getCount() - 1, 0);
			lv.setLayoutParams(lp);
		}
	}
}
