/*
 * Horizontal pager. Each child is measured to the container's size and laid out side by side, and
 * a Scroller animates scrollX to multiples of the width so that one child fills the view at a
 * time. onInterceptTouchEvent takes over a gesture once it becomes a clear horizontal drag.
 * onTouchEvent then drags the content at half the finger distance and, on release, snaps to the
 * previous, next or nearest page depending on fling speed. computeScroll drives the animation
 * frame by frame, and each snap that moves the view reports the page index to the listener.
 */
package com.sylarix.mobileid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * <p>
 * 描       述：此类描述的是：自定义ScrollLayout
 */
public class ScrollLayout extends ViewGroup {
    // 速度追踪对象
    private VelocityTracker velocityTracker;
    // 默认显示的屏数
    private int defaultScreen = 0;
    // 滚动显示工具
    private Scroller scroller;
    // 当前视图在第几屏显示用户正看到的屏
    private int currentScreen;
    /**
     * Last touch point, shared by both touch handlers. Either handler sets it on DOWN, and
     * onTouchEvent advances it on each drag MOVE.
     */
    private float downX;
    private float downY;
    // 触摸状态：0 静止，1 正在滚动
    private int touchState = 0;
    // 触摸时被判断为拖动的最小滑动像素
    private int touchSlop;
    private OnScreenChangeListener screenChangeListener;

    public ScrollLayout(Context context) {
        this(context, null);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        currentScreen = defaultScreen;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childLeft = 0;
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View childView = getChildAt(i);
            if (childView.getVisibility() != View.GONE) {
                final int childWidth = childView.getMeasuredWidth();
                // Children are placed left to right from 0, skipping GONE ones. When all pages
                // share one width, page i starts at i times that width.
                childView.layout(childLeft, 0, childLeft + childWidth, childView.getMeasuredHeight());
                childLeft += childWidth;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // width is used after the loop to reapply the current page offset, so a size change keeps
        // the same page in view.
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Every child receives the parent's own specs, so each page is as wide as the
            // container.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
        // 设置显示在当前屏
        scrollTo(currentScreen * width, 0);
    }

    /**
     * 据手指滑动情况，跳转到相应的页面 <br>
     */
    public void snapToDestination() {
        final int screenWidth = getWidth();
        // Rounds to the nearest page. With width 720 and scrollX 400, (400+360)/720 gives 1, while
        // scrollX 300 gives 0. The view must have a nonzero width.
        final int destScreen = (getScrollX() + screenWidth / 2) / screenWidth;
        snapToScreen(destScreen);
    }

    /**
     * 滑动到指定屏 <br>
     */
    public void snapToScreen(int whichScreen) {
        // 限定在有效屏范围内
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        // Nothing animates and the listener is not called when the view is already aligned.
        // Otherwise the duration is 2 ms per pixel, so a 720-pixel move takes 1440 ms.
        if (getScrollX() != (whichScreen * getWidth())) {
            final int delta = whichScreen * getWidth() - getScrollX();
            // 打开Scroll程序,设置其属性
            scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
            currentScreen = whichScreen;
            invalidate();
            // The listener fires on every snap that moves the view, even when a partial drag
            // settles back on the same page index.
            if (screenChangeListener != null)
                screenChangeListener.onScreenChanged(currentScreen);
        }
    }

    /**
     * 获取当前是第几屏
     */
    public int getCurScreen() {
        return currentScreen;
    }

    @Override
    public void computeScroll() {
        // Called during drawing. While the Scroller is still running, this moves to its position
        // and requests another frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null)
            velocityTracker = VelocityTracker.obtain();
        // The tracker is obtained at the top of every call, so it exists when UP arrives. It is
        // recycled after UP or CANCEL so each gesture starts fresh.
        velocityTracker.addMovement(event);
        final int action = event.getAction();
        final float x = event.getX();
        final float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 如果Scroller动画还没结束，则终止动画并重新定位
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                final int deltaX = (int) (downX - x);
                final int deltaY = (int) (downY - y);
                // Carries over the remainder lost to integer halving. Moving from downX 100 to 95
                // scrolls 2 and sets downX to 96; moving on to 90 then scrolls 3, so 10 pixels of
                // finger movement scroll exactly 5.
                downX = x + (downX - x) % 2;
                downY = y;
                // 如果水平距离远大于垂直距离才移动View
                if (Math.abs(deltaX) * 2 > Math.abs(deltaY) * 3) {
                    // Runs only when horizontal motion exceeds 1.5 times vertical. For example, 4
                    // across and 2 down passes, while 3 across and 2 down is declined by returning
                    // false.
                    scrollBy(deltaX / 2, 0);
                } else
                    return false;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture settles on the nearest page without looking at speed.
                snapToDestination();
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                touchState = 0;
                break;
            case MotionEvent.ACTION_UP:
                final VelocityTracker velocityTracker = this.velocityTracker;
                // 计算手指在1秒内移动的像素
                velocityTracker.computeCurrentVelocity(1000);
                // Pixels per second, positive when the finger moved right. Above 150 snaps back
                // one page, below -150 snaps forward one page, and slower releases or edge pages
                // fall back to the nearest page.
                int velocityX = (int) velocityTracker.getXVelocity();
                // 手指向右移动，并且上一屏存在，则移动到上一屏
                if (velocityX > 150 && currentScreen > 0)
                    snapToScreen(currentScreen - 1);
                    // 手指向左移动，并且下一屏存在，则移动到下一屏
                else if (velocityX < -150 && currentScreen < getChildCount() - 1)
                    snapToScreen(currentScreen + 1);
                else
                    snapToDestination();
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                // 恢复为静止状态
                touchState = 0;
                break;
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        // Once a drag has been recognised, every later MOVE is taken without further checks.
        if ((action == MotionEvent.ACTION_MOVE) && (touchState != 0)) {
            return true;
        }
        final float x = ev.getX();
        final float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 记录每次在ACTION_DOWN事件时的触摸点坐标
                downX = x;
                downY = y;
                // 滚动未结束时视为正在滚动，否则为静止
                touchState = scroller.isFinished() ? 0 : 1;
                break;
            case MotionEvent.ACTION_MOVE:
                final int xDiff = (int) Math.abs(downX - x);
                final int yDiff = (int) Math.abs(downY - y);
                // 如果移动事件足够大
                if (xDiff > touchSlop && xDiff > yDiff) {
                    touchState = 1;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touchState = 0;
                break;
        }
        // Returning true takes the rest of the gesture from the child grid. This happens on a DOWN
        // during an unfinished animation, or on a MOVE that is more than touchSlop across and more
        // horizontal than vertical.
        return touchState != 0;
    }

    // 屏幕滑动监听
    public void setOnScreenChangeListener(OnScreenChangeListener onScreenChangeListener) {
        // Only one listener is kept; a later call replaces the earlier one.
        this.screenChangeListener = onScreenChangeListener;
    }

    // 屏幕滑动事件
    public interface OnScreenChangeListener {
        void onScreenChanged(int currentIndex);
    }
}
