/*
 * ListView that measures itself to the full height of all its rows instead of scrolling inside a
 * bounded height.
 */
package com.sylarix.mobileid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * <p>
 * 描       述：此类描述的是：自定义ListView
 */
public class ReListView extends ListView {
    public ReListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ReListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // 高度取尽可能大的值，使全部条目展开显示
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

        // The size is shifted right by 2 because a MeasureSpec stores its mode in the top two
        // bits, so the size has to fit in the remaining 30.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
