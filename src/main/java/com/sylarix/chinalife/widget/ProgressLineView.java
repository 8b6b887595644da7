/*
 * Draws a vertical bar on a horizontal-style ProgressBar with max 100: a dark track over the
 * height above the date label, and a green fill rising from the bottom to shown percent.
 * animateProgress stores the rounded percent as the bar's progress and animates shown from 0 to
 * that percent, capped at 100, over 800 ms, redrawing each frame. onDraw reads only shown, so the
 * fill follows the animation, not getProgress.
 */
package com.sylarix.chinalife.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 竖向的日步数进度条：进度为目标的百分比（超过100画满），下方写日期
 */
public class ProgressLineView extends ProgressBar {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String date = "";
    private float shown;//动画中当前画出的百分比

    public ProgressLineView(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }

    public ProgressLineView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }

    public void setDate(String date) {
        this.date = date;
        invalidate();
    }

    public void animateProgress(Float percent) {
        // Keeps the ProgressBar's own progress value in step; the drawn height comes from shown.
        setProgress(Math.round(percent));
        ValueAnimator animator = ValueAnimator.ofFloat(0, Math.min(percent, 100f));
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shown = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float textSize = 12 * getResources().getDisplayMetrics().density;
        float barBottom = getHeight() - textSize * 1.5f;
        // At most 8 dp wide, and never more than a third of the view.
        float barWidth = Math.min(getWidth() / 3f, 8 * getResources().getDisplayMetrics().density);
        float left = (getWidth() - barWidth) / 2;
        paint.setColor(Color.parseColor("#0B3A45"));
        canvas.drawRect(left, 0, left + barWidth, barBottom, paint);
        paint.setColor(Color.parseColor("#02CE5D"));
        // Example: barBottom 200 and shown 40 give a fill from y = 120 down to 200.
        canvas.drawRect(left, barBottom * (1 - shown / 100f), left + barWidth, barBottom, paint);
        paint.setColor(Color.parseColor("#808B8F"));
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(date, getWidth() / 2f, getHeight() - textSize * 0.3f, paint);
    }
}
