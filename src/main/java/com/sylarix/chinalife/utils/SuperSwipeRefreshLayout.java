/*
 * Splits a vertical gesture between the list and the layout. onInterceptTouchEvent records the
 * down position and claims the gesture once it passes the touch slop toward an edge the list can
 * no longer scroll past; onTouchEvent then measures from the same downY to move the list, report
 * the distance and, on release, start a refresh or load-more. The header and footer containers are
 * created in the constructor but only joined to the layout in onFinishInflate, around the child
 * inflated from XML. While refreshing or loadMore is set, no new gesture is intercepted until
 * setRefreshing(false) or setLoadMore(false) is called.
 */
package com.sylarix.chinalife.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 下拉刷新、上拉加载更多的布局：包住一个可滚动的子View（列表）。列表已在顶部时下拉超过阈值并松手，
 * 显示头部并回调onRefresh；已在底部时上拉超过阈值并松手，显示底部并回调onLoadMore。
 * setRefreshing(false)/setLoadMore(false)收起头部/底部。
 */
public class SuperSwipeRefreshLayout extends LinearLayout {

    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }

    public interface OnPushLoadMoreListener {
        void onLoadMore();

        void onPushDistance(int distance);

        void onPushEnable(boolean enable);
    }

    private final LinearLayout headerContainer;
    private final LinearLayout footerContainer;
    private OnPullRefreshListener pullRefreshListener;
    private OnPushLoadMoreListener pushLoadMoreListener;
    private boolean refreshing;
    private boolean loadMore;
    /**
     * When true, the list follows the finger at half the drag distance.
     */
    private boolean targetScrollWithLayout = true;
    private final int touchSlop;
    /**
     * 64 dp converted to pixels. At density 2 it is 128 px, so a pull must pass 128 px to refresh.
     */
    private final int threshold;
    /**
     * Shared by onInterceptTouchEvent and onTouchEvent, which both measure drags from it.
     */
    private float downY;
    private boolean dragging;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (64 * context.getResources().getDisplayMetrics().density);
        headerContainer = new LinearLayout(context);
        footerContainer = new LinearLayout(context);
        headerContainer.setVisibility(GONE);
        footerContainer.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Index 0 puts the header above the inflated child, and the footer goes last. Adding them
        // here rather than in the constructor keeps them around the XML child, so getTarget finds
        // the list.
        addView(headerContainer, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(footerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Returns the first child that is neither container, which is the list, or null if the layout
     * holds only the containers.
     */
    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerContainer && child != footerContainer) {
                return child;
            }
        }
        return null;
    }

    public void setHeaderView(View view) {
        headerContainer.removeAllViews();
        headerContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setFooterView(View view) {
        footerContainer.removeAllViews();
        footerContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setHeaderViewBackgroundColor(int color) {
        headerContainer.setBackgroundColor(color);
    }

    public void setTargetScrollWithLayout(boolean targetScrollWithLayout) {
        this.targetScrollWithLayout = targetScrollWithLayout;
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        this.pullRefreshListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        this.pushLoadMoreListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        headerContainer.setVisibility(refreshing ? VISIBLE : GONE);
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
        footerContainer.setVisibility(loadMore ? VISIBLE : GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = getTarget();
        // While a refresh or load is in progress, or when there is no list, every event passes
        // through to the child.
        if (!isEnabled() || refreshing || loadMore || target == null) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Claims the gesture only for a downward drag with the list at its top
                // (canScrollVertically(-1) false), or an upward drag with it at its bottom, and
                // only if the matching listener exists. With a slop of 16 px, a move 20 px down at
                // the top with a refresh listener starts dragging.
                if ((dy > touchSlop && !target.canScrollVertically(-1) && pullRefreshListener != null)
                        || (dy < -touchSlop && !target.canScrollVertically(1) && pushLoadMoreListener != null)) {
                    dragging = true;
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View target = getTarget();
        if (!isEnabled() || target == null) {
            return false;
        }
        // Computed before the switch, so on ACTION_DOWN it uses the previous downY, which that
        // case ignores.
        int dy = (int) (ev.getY() - downY);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (targetScrollWithLayout) {
                    // Half the finger distance: dragging 200 px moves the list 100 px.
                    target.setTranslationY(dy / 2f);
                }
                if (dy > 0 && pullRefreshListener != null) {
                    pullRefreshListener.onPullDistance(dy);
                    // Tells the listener whether letting go now would refresh, so it can change
                    // its hint.
                    pullRefreshListener.onPullEnable(dy > threshold);
                } else if (dy < 0 && pushLoadMoreListener != null) {
                    pushLoadMoreListener.onPushDistance(-dy);
                    pushLoadMoreListener.onPushEnable(-dy > threshold);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The list position is reset on both up and cancel, but only a real up can start a
                // refresh or load.
                target.setTranslationY(0);
                dragging = false;
                if (ev.getAction() == MotionEvent.ACTION_UP) {
                    // At a threshold of 128 px, releasing 150 px below the down point shows the
                    // header and calls onRefresh, while releasing 100 px below only springs back.
                    if (dy > threshold && pullRefreshListener != null) {
                        setRefreshing(true);
                        pullRefreshListener.onRefresh();
                    } else if (-dy > threshold && pushLoadMoreListener != null) {
                        setLoadMore(true);
                        pushLoadMoreListener.onLoadMore();
                    }
                }
                return true;
        }
        // Other actions, such as a second pointer, fall to LinearLayout's handling.
        return super.onTouchEvent(ev);
    }
}
