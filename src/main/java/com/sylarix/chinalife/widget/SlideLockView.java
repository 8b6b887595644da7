/*
 * Draws a translucent track and a round knob as tall as the view, which the finger drags to the
 * right. A drag must start on the knob, and its shift from the left edge is kept in offset. An
 * ACTION_UP with the finger at least three quarters of the width right of where it went down calls
 * the listener. Any release or cancel puts the knob back at the left.
 */
package com.sylarix.chinalife.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动解锁: a knob dragged from the left edge; let go past three quarters of the width, the lock
 * opens and the listener is told. Let go earlier, the knob goes back.
 */
public class SlideLockView extends View {

    public interface LockListener {
        void onOpenLockSuccess();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LockListener mLockListener;
    /**
     * -1 means no drag is in progress; a down over the knob sets it.
     */
    private float downX = -1;
    private float offset;

    public SlideLockView(Context context) {
        super(context);
    }

    public SlideLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmLockListener(LockListener mLockListener) {
        this.mLockListener = mLockListener;
    }

    private float knobSize() {
        // At least 1, so the knob has a size before layout gives the view a height.
        return Math.max(1, getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Refusing the down means the view gets no more events of this gesture, so a press
                // right of the knob never drags.
                if (event.getX() > knobSize()) {
                    return false;
                }
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (downX >= 0) {
                    // Clamped so the knob stays on the track: width 400 and height 60 allow
                    // offsets from 0 to 340.
                    offset = Math.max(0, Math.min(getWidth() - knobSize(), event.getX() - downX));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Measured from the down point, not from the knob; with width 400 the finger must
                // end 300 px right of it. A cancel never opens.
                boolean open = downX >= 0 && event.getAction() == MotionEvent.ACTION_UP
                        && event.getX() - downX >= getWidth() * 3 / 4f;
                downX = -1;
                offset = 0;
                invalidate();
                if (open && mLockListener != null) {
                    mLockListener.onOpenLockSuccess();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(0x66ffffff);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(0xffffffff);
        float r = knobSize() / 2f;
        canvas.drawCircle(offset + r, r, r, paint);
    }
}
