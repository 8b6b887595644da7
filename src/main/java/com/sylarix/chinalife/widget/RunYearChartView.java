/*
 * Draws a 12-slot bar chart: twelve tracks are drawn, bars follow the entries in dayStepList
 * scaled against maxStep, and twelve labels sit underneath. onTouchEvent applies the same slot
 * geometry to a touch x and reports the slot index through YearItemSelectListener. The setters
 * only store values, so dayStepList, maxStep and at least twelve yearLabels must be in place
 * before drawing, and the layout must give exact sizes.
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

public class RunYearChartView extends View {

    /**
     * Initialisers run after the View super constructor, so dpToPx can already read the context's
     * display density.
     */
    private float textSize = dpToPx(12);
    private int lineColor = Color.parseColor("#011E25");
    private float strokeWidth = dpToPx(1);
    private float padding = dpToPx(4);
    private String emptyText = "no data";
    private int width;
    private int height;
    private String[] yearLabels = new String[]{};
    private String[] dates = new String[]{};
    private float maxStep;
    private List<Double> dayStepList;
    private int selectedIndex = -1;

    public RunYearChartView(Context context) {
        super(context);
    }

    public RunYearChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RunYearChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The layout must pass EXACTLY on both axes; AT_MOST throws with a message naming the
     * attribute to set.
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
        // At density 2, left is 0.5, right 45.5 and offX 12.5, so the pitch is 57.5px and slot i
        // spans 0.5 + 57.5i to 45.5 + 57.5i; slot 11 ends at 678px.
        float left = dpToPx(0);
        float top = dpToPx(137);
        float right = dpToPx(22.5f);
        float bottom = dpToPx(140);
        float offX = dpToPx(6);
        for (int i = 0; i < 12; i++) {
            canvas.drawRect(left + (right - left + offX) * i, top, right + (right - left + offX) * i, bottom, paint);
        }
        paint.setColor(Color.parseColor("#e000d058"));

        // Bars follow dayStepList.size() while tracks stay at twelve, so a longer list draws bars
        // past the last track at the same pitch.
        for (int i = 0; i < dayStepList.size(); i++) {
            // With bottom 280.5 and a value equal to maxStep, the bar starts at 0 and spans the
            // whole 280.5px.
            canvas.drawRect(left + (right - left + offX) * i, (1.0f - (float) (dayStepList.get(i) / maxStep)) * bottom,
                    right + (right - left + offX) * i, bottom, paint);
        }

        float mLeft = dpToPx(10);
        // Label pitch is right - mLeft + mOffX, 57.5px at density 2, matching the bar pitch of
        // 57.5px. Label 0 starts at 20.5px and label 11 at 653px, while bar 11 starts at 633px.
        float mOffX = dpToPx(16f);
        float mTop = dpToPx(15);
        float mBottom = dpToPx(20);
        paint.setColor(lineColor);
        LogUtils.log("RunYearChartView", "mYear.length===" + yearLabels.length + ",mDate.length==" + dates.length);
        for (int i = 0; i < 12; i++) {
            canvas.drawText(yearLabels[i], mLeft + (right - mLeft + mOffX) * i, dpToPx(155), paint);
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
                float right = dpToPx(22.5f);
                float axisOffX = dpToPx(6);
                // Slots are found from yearLabels.length: at density 2, x 60 lies in slot 1 (58 to
                // 103), while x 50 falls in the gap between slots 0 and 1.
                for (int i = 0; i < yearLabels.length; i++) {
                    boolean c = x < (right - left + axisOffX) * i + right & x > (right - left + axisOffX) * i + left;
                    if (c) {
                        selectedIndex = i;
                        if (onItemSelectListener != null) {
                            onItemSelectListener.onItemSelected(selectedIndex);
                        }
                        invalidate();
                        // Returning true from DOWN keeps this view receiving the gesture, so MOVE
                        // events keep updating the selection.
                        return true;
                    }
                }
            }
            break;
            case MotionEvent.ACTION_UP:
                return true;
        }

        // Misses and actions other than DOWN, MOVE and UP go to the View default.
        return super.onTouchEvent(event);
    }

    public void setDate(String[] date) {
        this.dates = date;
    }

    public void setYear(String[] year) {
        this.yearLabels = year;
    }

    public void setMaxStep(float maxStep) {
        this.maxStep = maxStep;
    }

    public void setDayStepList(List<Double> dayStepList) {
        // The new list shows on the next draw, which this setter does not request.
        this.dayStepList = dayStepList;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        invalidate();
    }

    private float dpToPx(float dp) {
        // The 0.5 is kept as a fraction: dpToPx(22.5f) at density 2 is 45.5.
        return getContext().getResources().getDisplayMetrics().density * dp + 0.5f;
    }

    private YearItemSelectListener onItemSelectListener;

    public void setOnItemSelectListener(YearItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public interface YearItemSelectListener {
        void onItemSelected(int position);
    }
}
