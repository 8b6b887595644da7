/*
 * Measures the grid against an AT_MOST height of Integer.MAX_VALUE >> 2, so it reports the full
 * height of all its rows and a scrolling parent does the scrolling instead.
 */
package com.sylarix.chinalife.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 嵌在滚动布局中的GridView：高度展开到全部内容，不再自己滚动（同mobileid.widget.ReListView）
 */
public class CustomGridView extends GridView {

    public CustomGridView(Context context) {
        super(context);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits of the int, so the size must fit in the
        // lower 30 bits; shifting right by two gives the largest size that fits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
