/*
 * Draws a 31-slot bar chart. onDraw lays a thin track under each slot, fills each slot from a
 * height scaled by dayStepList against maxStep, and writes a label under each slot. onTouchEvent
 * maps a touch x back to a slot with the same geometry and reports it through
 * MonthItemSelectListener. The setters only store values, so dayStepList and the labels (31
 * entries each) and maxStep must be set before the first draw, and the layout must give exact
 * sizes.
 */
package com.sylarix.chinalife.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public class RunMonthChartView extends View {

    private float textSize = dpToPx(10);
    private int lineColor = Color.parseColor("#011E25");
    private float strokeWidth = dpToPx(1);
    private float padding = dpToPx(1);
    private String emptyText = "no data";
    private int width;
    private int height;
    private String[] monthLabels = new String[]{};
    private String[] dates = new String[]{};
    private float maxStep;
    private List<Double> dayStepList;
    private int selectedIndex = -1;

    public RunMonthChartView(Context context) {
        super(context);
    }

    public RunMonthChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RunMonthChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only EXACTLY specs are taken; AT_MOST throws, and UNSPECIFIED leaves width and height at
     * their last values, zero on the first pass.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY) width = widthSize;
        else if (widthMode == MeasureSpec.AT_MOST)
            throw new IllegalArgumentException("width must be EXACTLY,you should set like android:width=\"200dp\"");
        if (heightMode == MeasureSpec.EXACTLY) height = heightSize;
        else if (heightMode == MeasureSpec.AT_MOST)
            throw new IllegalArgumentException("height must be EXACTLY,you should set like android:height=\"200dp\"");
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(lineColor);
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        paint.setColor(Color.parseColor("#F0F0F0"));
        float left = dpToPx(0);
        float top = dpToPx(137);
        float right = dpToPx(9);
        float bottom = dpToPx(140);
        float offX = dpToPx(2.5f);
        // At density 2, left is 0.5, right 18.5 and offX 5.5, so slot i spans 0.5 + 23.5i to 18.5
        // + 23.5i and slot 30 ends at 723.5px.
        for (int i = 0; i < 31; i++) {
            canvas.drawRect(left + (right - left + offX) * i, top, right + (right - left + offX) * i, bottom, paint);
        }
        paint.setColor(Color.parseColor("#e000d058"));

        for (int i = 0; i < 31; i++) {
            // The bar top is the missing fraction of maxStep measured down from y 0: with bottom
            // 280.5px and a value of half maxStep, the bar starts at 140.25px.
            canvas.drawRect(left + (right - left + offX) * i, (1.0f - (float) (dayStepList.get(i) / maxStep)) * bottom,
                    right + (right - left + offX) * i, bottom, paint);
        }

        float mLeft = dpToPx(0);
        float mOffX = dpToPx(2.5f);
        paint.setColor(lineColor);
        Log.e("RunMonthChartView", "mMonth.length===" + monthLabels.length + ",mDate.length==" + dates.length);

        for (int i = 0; i < 31; i++) {
            // right - mLeft + mOffX equals right - left + offX, so labels share the bar pitch and
            // label i starts at the left edge of slot i.
            canvas.drawText(monthLabels[i], mLeft + (right - mLeft + mOffX) * i, dpToPx(155), paint);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                float x = event.getX();
                event.getY();
                float left = dpToPx(0);
                float right = dpToPx(9);
                float axisOffX = dpToPx(2.5f);
                // Slots are tested up to monthLabels.length with strict bounds, so at density 2 x
                // 30 hits slot 1 (24 to 42) while x 20 falls in a gap and reaches the break.
                for (int i = 0; i < monthLabels.length; i++) {
                    boolean c = x < (right - left + axisOffX) * i + right & x > (right - left + axisOffX) * i + left;
                    if (c) {
                        selectedIndex = i;
                        if (onItemSelectListener != null) {
                            onItemSelectListener.onItemSelected(selectedIndex);
                        }
                        // Returning true on DOWN keeps the following MOVE events coming here, so a
                        // drag moves the selection slot by slot.
                        invalidate();
                        return true;
                    }
                }
            }
            break;
            case MotionEvent.ACTION_UP:
                return true;
        }

        // For a DOWN in a gap, the View default returns false when the view is not clickable, and
        // the rest of that gesture is then not delivered here.
        return super.onTouchEvent(event);
    }

    public void setDate(String[] date) {
        this.dates = date;
    }

    public void setWeek(String[] week) {
        this.monthLabels = week;
    }

    /**
     * maxStep is the value drawn as a full-height bar; it is read on each draw and does not
     * trigger one.
     */
    public void setMaxStep(float maxStep) {
        this.maxStep = maxStep;
    }

    public void setDayStepList(List<Double> dayStepList) {
        this.dayStepList = dayStepList;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        invalidate();
    }

    private float dpToPx(float dp) {
        // The 0.5 is added but never truncated, so dpToPx(0) is 0.5 at any density.
        return getContext().getResources().getDisplayMetrics().density * dp + 0.5f;
    }

    private MonthItemSelectListener onItemSelectListener;

    public void setOnItemSelectListener(MonthItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public interface MonthItemSelectListener {
        void onItemSelected(int position);
    }
}
