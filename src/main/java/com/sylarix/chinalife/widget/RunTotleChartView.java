/*
 * Draws a row of bars, one per dayStepList entry, starting from a 90dp slot centred in the view
 * and repeating to the right at a fixed pitch. Each bar is filled from a height scaled by maxStep
 * down to a track, and the totleLabels are written underneath. onTouchEvent rebuilds the same
 * slots and reports the touched index through TotleItemSelectListener. The setters only store
 * data, so dayStepList, maxStep and the labels must be set before the first draw, and the layout
 * must give exact sizes.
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

public class RunTotleChartView extends View {

    /**
     * These initialisers call dpToPx, which works because fields are set after the View super
     * constructor has stored the context.
     */
    private float textSize = dpToPx(12);
    private int lineColor = Color.parseColor("#011E25");
    private float strokeWidth = dpToPx(1);
    private float padding = dpToPx(4);
    private String emptyText = "no data";
    private int width;
    private int height;
    private String[] totleLabels = new String[]{};
    private String[] dates = new String[]{};
    private float maxStep;
    private List<Double> dayStepList;
    private int selectedIndex = -1;

    public RunTotleChartView(Context context) {
        super(context);
    }

    public RunTotleChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RunTotleChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * AT_MOST throws, so the view needs a fixed size or match_parent under a parent of fixed size,
     * both of which arrive as EXACTLY.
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
        // At width 720 and density 2, dpToPx(90) is 180.5, so bar 0 runs from 269.75 to 450.25 and
        // offX is 10.5, giving a pitch of 191px; only bar 0 is centred, and later bars step to the
        // right.
        float left = (getWidth() - dpToPx(90)) / 2;
        float top = dpToPx(137);
        float right = left + dpToPx(90);
        float bottom = dpToPx(140);
        float offX = dpToPx(5);
        // Track and bar counts follow dayStepList.size(), so an empty list draws only the labels.
        for (int i = 0; i < dayStepList.size(); i++) {
            canvas.drawRect(left + (right - left + offX) * i, top, right + (right - left + offX) * i, bottom, paint);
        }
        paint.setColor(Color.parseColor("#e000d058"));

        for (int i = 0; i < dayStepList.size(); i++) {
            // With bottom 280.5 and a value at a quarter of maxStep, the top is 0.75 × 280.5 =
            // 210.375, a bar about 70px tall.
            canvas.drawRect(left + (right - left + offX) * i, (1.0f - (float) (dayStepList.get(i) / maxStep)) * bottom,
                    right + (right - left + offX) * i, bottom, paint);
        }

        // Centres a 20dp slot. Label i is drawn at mLeft - offX plus one bar pitch per index. At
        // width 720 and density 2 the first is at 339.75 - 10.5 = 329.25.
        float mLeft = (getWidth() - dpToPx(20)) / 2;
        float mTop = dpToPx(20);
        paint.setColor(lineColor);
        Log.e("RunTotleChartView", "mTotle.length===" + totleLabels.length + ",mDate.length==" + dates.length);

        // Labels loop over totleLabels.length, not the bar count, so extra labels keep stepping
        // right at the same 191px pitch.
        for (int i = 0; i < totleLabels.length; i++) {
            canvas.drawText(totleLabels[i], mLeft - offX + (right - left + offX) * i, dpToPx(155), paint);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                float x = event.getX();
                event.getY();
                // Touch slots use the same centred left as onDraw, with a 90dp width and a 95dp
                // pitch.
                float left = (getWidth() - dpToPx(90)) / 2;
                float right = left + dpToPx(90);
                float axisOffX = dpToPx(5);
                // At width 720 and density 2, x 300 is inside slot 0 (269.75 to 450.25), while x
                // 455 is in the 10.5px gap after it, so the loop finds nothing and falls through.
                for (int i = 0; i < totleLabels.length; i++) {
                    boolean c = x < (right - left + axisOffX) * i + right & x > (right - left + axisOffX) * i + left;
                    if (c) {
                        selectedIndex = i;
                        if (onItemSelectListener != null) {
                            onItemSelectListener.onItemSelected(selectedIndex);
                        }
                        invalidate();
                        // Consuming DOWN keeps the gesture's MOVE events arriving, so a drag
                        // updates the selection as it crosses slots.
                        return true;
                    }
                }
            }
            break;
            case MotionEvent.ACTION_UP:
                return true;
        }

        // Reached on a miss or on other actions such as CANCEL; the View default then decides
        // whether the event is consumed.
        return super.onTouchEvent(event);
    }

    public void setDate(String[] date) {
        this.dates = date;
    }

    public void setTotle(String[] totle) {
        this.totleLabels = totle;
    }

    public void setMaxStep(float maxStep) {
        this.maxStep = maxStep;
    }

    /**
     * No invalidate here; the new list shows on the next draw, for example after setLineColor.
     */
    public void setDayStepList(List<Double> dayStepList) {
        this.dayStepList = dayStepList;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        invalidate();
    }


    private float dpToPx(float dp) {
        // The result keeps the 0.5 as a fraction, so dpToPx(90) at density 2 is 180.5, not 180.
        return getContext().getResources().getDisplayMetrics().density * dp + 0.5f;
    }

    private TotleItemSelectListener onItemSelectListener;

    public void setOnItemSelectListener(TotleItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public interface TotleItemSelectListener {
        void onItemSelected(int position);
    }
}
