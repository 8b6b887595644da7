/*
 * Draws a seven-day step line chart. setDayStepList supplies up to seven counts, each scaled so
 * that maxStep reaches the top of the plot area, and setWeek and setDate supply two rows of labels
 * under the points. onDraw splits the width into seven equal columns and centres each point and
 * label in its column. A tap released over a column becomes selectedIndex, drawn as a larger dot,
 * and its index goes to the listener. Only setDayStepList and a tap redraw; the other setters show
 * on the next draw.
 */
package com.sylarix.chinalife.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 近7天步数折线图：7个点按maxStep缩放，下方写星期和日期；点按某一天回调其序号（0~6）
 */
public class LineChartView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] week = new String[]{};
    private String[] date = new String[]{};
    /**
     * Divisor of the y scale; counts above it are clamped to it.
     */
    private int maxStep = 1;
    private List<Integer> dayStepList = new ArrayList<>();
    /**
     * -1 until the first tap, so no dot is enlarged.
     */
    private int selectedIndex = -1;
    private OnItemSelectListener onItemSelectListener;

    public LineChartView(Context context) {
        super(context);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWeek(String[] week) {
        this.week = week;
    }

    public void setDate(String[] date) {
        this.date = date;
    }

    public void setMaxStep(int maxStep) {
        this.maxStep = maxStep;
    }

    public void setDayStepList(List<Integer> dayStepList) {
        this.dayStepList = dayStepList;
        invalidate();
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public interface OnItemSelectListener {
        void onItemSelected(int position);
    }

    /**
     * Width of one of the seven columns; a 700 px wide view gives 100 px.
     */
    private float pitch() {
        return getWidth() / 7f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textSize = 12 * getResources().getDisplayMetrics().density;
        // The lowest three text heights are kept for the labels; points are plotted between 0 and
        // bottom.
        float bottom = getHeight() - textSize * 3;
        float pitch = pitch();
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        float lastX = 0;
        float lastY = 0;
        for (int i = 0; i < dayStepList.size() && i < 7; i++) {
            float x = pitch * i + pitch / 2;
            // Example: bottom 300, maxStep 10000, 5000 steps gives y = 300 - 150 = 150; 12000
            // steps is clamped to 10000 and lands at y = 0, the top.
            float y = bottom - bottom * Math.min(dayStepList.get(i), maxStep) / (float) maxStep;
            paint.setColor(Color.parseColor("#00D058"));
            // The first point has no previous point to join.
            if (i > 0) {
                canvas.drawLine(lastX, lastY, x, y, paint);
            }
            canvas.drawCircle(x, y, i == selectedIndex ? textSize / 2 : textSize / 4, paint);
            lastX = x;
            lastY = y;
        }
        paint.setColor(Color.parseColor("#808B8F"));
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // Labels cover all seven columns even when fewer counts are given; a shorter array leaves
        // its columns blank.
        for (int i = 0; i < 7; i++) {
            float x = pitch * i + pitch / 2;
            if (i < week.length) {
                canvas.drawText(week[i], x, getHeight() - textSize * 1.6f, paint);
            }
            if (i < date.length) {
                canvas.drawText(date[i], x, getHeight() - textSize * 0.3f, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            // Column from x: x = 250 in a 700 px view gives 250 / 100 = 2.
            int i = (int) (event.getX() / pitch());
            if (i >= 0 && i < 7) {
                selectedIndex = i;
                invalidate();
                if (onItemSelectListener != null) {
                    onItemSelectListener.onItemSelected(i);
                }
            }
        }
        // Returning true for every event, the down included, keeps the gesture coming so that
        // ACTION_UP arrives.
        return true;
    }
}
