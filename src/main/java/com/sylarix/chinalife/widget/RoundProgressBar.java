/*
 * Draws a full ring in circleColor and, over it, a clockwise arc from 12 o'clock in
 * circleProgressColor covering progress / max of the circle. The ring is centred and sized to the
 * smaller side less half the stroke width. setProgress clamps negatives to zero and redraws
 * through postInvalidate, so it may be called off the UI thread; the other setters use invalidate.
 */
package com.sylarix.chinalife.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条: a ring in circleColor with an arc in circleProgressColor for progress / max.
 */
public class RoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int circleColor = 0xffdddddd;
    private int circleProgressColor = 0xff00ff00;
    private int roundWidth = 10;
    private int max = 100;
    private float progress;

    public RoundProgressBar(Context context) {
        super(context);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        invalidate();
    }

    public void setCircleProgressColor(int circleProgressColor) {
        this.circleProgressColor = circleProgressColor;
        invalidate();
    }

    public void setRoundWidth(int roundWidth) {
        this.roundWidth = roundWidth;
        invalidate();
    }

    public synchronized void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public synchronized int getMax() {
        return max;
    }

    /** Progress beyond max draws a full ring. */
    public synchronized void setProgress(float progress) {
        // Negatives become 0; values over max are kept here and capped only in onDraw.
        this.progress = Math.max(0, progress);
        postInvalidate();
    }

    public synchronized void setProgress(int progress) {
        setProgress((float) progress);
    }

    public synchronized float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 2f - roundWidth / 2f;
        // A view no bigger than the stroke has no room for a ring, so nothing is drawn.
        if (radius <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(circleColor);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(circleProgressColor);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Example: progress 30 and max 120 give 360 * 30 / 120 = 90 degrees, a quarter ring.
        canvas.drawArc(oval, -90, 360 * Math.min(progress, max) / max, false, paint);
    }
}
