/*
 * Draws one bar per entry of proList, each entry a height percentage of the plot area, with hour
 * labels from 0:00 to 24:00 in steps of six spread along the bottom. The width is split evenly
 * among the entries, and setProList redraws.
 */
package com.sylarix.chinalife.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日每15分钟步数柱状图：每项为0~100的高度百分比，下方标出0、6、12、18、24点
 */
public class MyChartView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Float> proList = new ArrayList<>();

    public MyChartView(Context context) {
        super(context);
    }

    public MyChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProList(List<Float> proList) {
        this.proList = proList;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textSize = 12 * getResources().getDisplayMetrics().density;
        float bottom = getHeight() - textSize * 1.5f;
        // At least one column, so an empty list does not divide by zero.
        int n = Math.max(proList.size(), 1);
        float pitch = getWidth() / (float) n;
        paint.setColor(Color.parseColor("#00D058"));
        for (int i = 0; i < proList.size(); i++) {
            // Values over 100 are clamped; 25 gives top = bottom * 0.75, a bar a quarter of the
            // plot high.
            float top = bottom * (1 - Math.min(proList.get(i), 100f) / 100f);
            // Each bar leaves 20% of its column empty on either side.
            canvas.drawRect(pitch * i + pitch * 0.2f, top, pitch * (i + 1) - pitch * 0.2f, bottom, paint);
        }
        paint.setColor(Color.parseColor("#808B8F"));
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int h = 0; h <= 24; h += 6) {
            // x is kept 1.5 text heights from each edge, so the centred 0:00 and 24:00 labels are
            // not cut off.
            canvas.drawText(h + ":00", Math.max(textSize * 1.5f, Math.min(getWidth() - textSize * 1.5f, getWidth() * h / 24f)),
                    getHeight() - textSize * 0.3f, paint);
        }
    }
}
