/*
 * Draws a progress arc inside the largest centred square of the view, starting at startAngle and
 * sweeping value percent of a full circle. One color draws a plain stroke; more than one builds a
 * SweepGradient around the ring's centre. setProgress animates value from its current amount to a
 * new one over 500 ms through setValue, and each setter redraws.
 */
package com.sylarix.chinalife.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度：value为百分比（0~100，超过100画满一圈），colors为沿圆环的渐变色
 */
public class RingView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int[] colors = new int[]{Color.parseColor("#00D058")};
    private int ringWidth = 10;
    /**
     * -90 degrees puts the start at 12 o'clock, since canvas angles start at 3 o'clock and grow
     * clockwise.
     */
    private int startAngle = -90;
    private float value;

    public RingView(Context context) {
        super(context);
    }

    public RingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        invalidate();
    }

    public void setRingwidth(int ringWidth) {
        this.ringWidth = ringWidth;
        invalidate();
    }

    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
        invalidate();
    }

    public void setValue(float value) {
        this.value = value;
        invalidate();
    }

    public void setValue(int value) {
        setValue((float) value);
    }

    /**
     * 从当前值动画到新的百分比
     */
    public void setProgress(float progress) {
        // Starts from the current value, so the ring moves on from where it is rather than from
        // zero.
        ValueAnimator animator = ValueAnimator.ofFloat(value, progress);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setValue((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = ringWidth / 2f;
        float size = Math.min(getWidth(), getHeight());
        // Inset by half the stroke, because the stroke is centred on the path and would otherwise
        // spill outside the square.
        oval.set((getWidth() - size) / 2 + half, (getHeight() - size) / 2 + half,
                (getWidth() + size) / 2 - half, (getHeight() + size) / 2 - half);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        if (colors.length > 1) {
            paint.setShader(new SweepGradient(oval.centerX(), oval.centerY(), colors, null));
        } else {
            paint.setShader(null);
            paint.setColor(colors[0]);
        }
        canvas.save();
        // Rotating the canvas rather than passing startAngle to drawArc also turns the gradient,
        // so its first color sits at the start of the arc.
        canvas.rotate(startAngle, oval.centerX(), oval.centerY());
        // Example: value 75 sweeps 270 degrees; 150 is capped to a full 360.
        canvas.drawArc(oval, 0, 360 * Math.min(value, 100f) / 100f, false, paint);
        canvas.restore();
    }
}
