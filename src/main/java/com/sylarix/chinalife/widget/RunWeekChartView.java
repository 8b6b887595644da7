/*
 * Draws a 7-slot bar chart of fixed-width slots from the left edge, with one track and one bar per
 * slot scaled by maxStep and seven labels beneath. onTouchEvent maps a touch x to a slot with the
 * same integer geometry and reports it through WeekItemSelectListener. Unlike the other data
 * setters, setDayStepList requests a redraw, so values set before the list appear once the list
 * arrives. dayStepList and weekLabels each need at least seven entries, and the layout must give
 * exact sizes.
 */
package com.sylarix.chinalife.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sylarix.chinalife.utils.LogUtils;

import java.util.List;

public class RunWeekChartView extends View {

    private float textSize = dpToPx(12);
    private int lineColor = Color.parseColor("#011E25");
    private float strokeWidth = dpToPx(1);
    private float padding = dpToPx(4);
    private String emptyText = "no data";
    private int width;
    private int height;
    private String[] weekLabels = new String[]{};
    private String[] dates = new String[]{};
    private float maxStep;
    private List<Double> dayStepList;
    private int selectedIndex = -1;

    public RunWeekChartView(Context context) {
        super(context);
    }

    public RunWeekChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RunWeekChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * An UNSPECIFIED spec is neither accepted nor rejected; width and height keep their last
     * values, which start at zero.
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

        int left;
        int right;
        // dpToPx rounds to int here: at density 2, top is 274 and bottom 280; at density 1.5,
        // 137dp is 205.5 + 0.5, giving 206.
        int top = dpToPx(137);
        int bottom = dpToPx(140);
        paint.setColor(Color.parseColor("#F0F0F0"));
        left = dpToPx(0);
        right = dpToPx(44);
        int offX = dpToPx(5);

        // With left 0, right 88 and offX 10 at density 2, the pitch is 98px, so slot i covers 98i
        // to 98i + 88 and the seventh slot ends at 676px.
        for (int i = 0; i < 7; i++) {
            canvas.drawRect(left + (right - left + offX) * i, top, right + (right - left + offX) * i, bottom, paint);
        }
        paint.setColor(Color.parseColor("#e000d058"));
        for (int i = 0; i < 7; i++) {
            // The geometry is integer but the bar top is float: a value at 0.6 of maxStep gives (1
            // - 0.6) × 280 = 112px, a 168px bar.
            canvas.drawRect(left + (right - left + offX) * i, (1.0f - (float) (dayStepList.get(i) / maxStep)) * bottom,
                    right + (right - left + offX) * i, bottom, paint);
        }

        // mLeft 20 and mOffX 30 at density 2 give a label pitch of 88 - 20 + 30 = 98, equal to the
        // bar pitch, so label i starts 20px into slot i.
        int mLeft = dpToPx(10);
        int mOffX = dpToPx(15);
        int mTop = dpToPx(15);
        int mBottom = dpToPx(20);
        paint.setColor(lineColor);
        LogUtils.log("RunWeekChartView", "mWeek.length===" + weekLabels.length + ",mDate.length==" + dates.length);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(weekLabels[i], mLeft + (right - mLeft + mOffX) * i, dpToPx(155), paint);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                float x = event.getX();
                event.getY();
                int left = dpToPx(0);
                int right = dpToPx(44);
                int axisOffX = dpToPx(5);
                // Both bounds are strict: at density 2, x 100 selects slot 1 (98 to 186), while x
                // 90 lies in the gap after slot 0 and selects nothing.
                for (int i = 0; i < weekLabels.length; i++) {
                    boolean c = x < (right - left + axisOffX) * i + right & x > (right - left + axisOffX) * i + left;
                    if (c) {
                        selectedIndex = i;
                        if (onItemSelectListener != null) {
                            onItemSelectListener.onItemSelected(selectedIndex);
                        }
                        invalidate();
                        // Consuming DOWN keeps MOVE events coming, so each move inside a slot
                        // fires the callback again with the same index.
                        return true;
                    }
                }
            }
            break;
            case MotionEvent.ACTION_UP:
                return true;
        }

        return super.onTouchEvent(event);
    }

    public void setDate(String[] date) {
        this.dates = date;
    }

    public void setWeek(String[] week) {
        this.weekLabels = week;
    }

    public void setMaxStep(float maxStep) {
        this.maxStep = maxStep;
    }

    public void setDayStepList(List<Double> dayStepList) {
        this.dayStepList = dayStepList;
        // This redraws at once, so setting maxStep and labels first and the list last draws
        // everything together.
        invalidate();
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        invalidate();
    }

    private int dpToPx(int dp) {
        // Adding 0.5 before the cast rounds half up: 44dp at density 1.5 is 66.0 + 0.5 = 66.5,
        // cast to 66.
        return (int) (getContext().getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    private WeekItemSelectListener onItemSelectListener;

    public void setOnItemSelectListener(WeekItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public interface WeekItemSelectListener {
        void onItemSelected(int position);
    }
}
