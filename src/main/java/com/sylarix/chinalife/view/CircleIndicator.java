/*
 * Draws a row of circles centred in the view, one per adapter page, with the selected one filled
 * and the rest outlined. setViewPager reads the starting page and registers a page-change listener
 * that stores each new position and redraws. onDraw reads the page count from the adapter on every
 * draw, so nothing shows before setViewPager or while the pager has no adapter.
 */
package com.sylarix.chinalife.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** One dot per page of a ViewPager, the dot of the current page filled. */
public class CircleIndicator extends View {

    private ViewPager viewPager;
    private int current;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleIndicator(Context context) {
        super(context);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        current = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // The radius is a quarter of the height, at least 4 px, and the centres lie four radii
        // apart. A height of 24 gives radius 6 and gap 24.
        float radius = Math.max(4, getHeight() / 4f);
        float gap = radius * 4;
        // The start x centres the row: 3 dots in a 200 px wide view with gap 24 start at 100 - 24
        // = 76, so the centres are 76, 100 and 124.
        float x = getWidth() / 2f - gap * (count - 1) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(Color.WHITE);
            paint.setStyle(i == current ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(x + gap * i, getHeight() / 2f, radius, paint);
        }
    }
}
