/*
 * Turns touch events and timed animations into vertical scroll distances for a ScrollListener.
 * handleTouch passes finger moves on directly and hands flings to a Scroller. A Handler then polls
 * the Scroller once per message and reports each change. When a scroll ends, onJustify is called
 * and a justify pass runs on the same Handler, after which onScrollFinished fires; the isScrolling
 * flag pairs it with onScrollStarted.
 */
package com.sylarix.chinalife.widget.wheelView.adapter.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class WheelScroller {


	public interface ScrollListener {

		void onScrollStarted();


		void onScroll2(int distance);

		void onScrollFinished();

		void onJustify();
	}

	private final int MSG_SCROLL = 0;			//滚动消息ID
	private final int MSG_JUSTIFY = 1;			//自动回滚到中间的消息ID

	private GestureDetector gestureDetector;			//用户手势
	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {		//处理用户手势
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			lastScrollY = 0;
			// The negated velocity runs from 0 with bounds of ±Integer.MAX_VALUE, so vertical
			// travel is effectively unlimited.
			scroller.fling(0, lastScrollY, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
			sendScrollMessage(MSG_SCROLL);
			return true;
		}
	};

	private Scroller scroller;
	private int lastScrollY;
	private float lastTouchY;
	private boolean isScrolling;

	private ScrollListener listener;

	private Context context;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			scroller.computeScrollOffset();
			int currY = scroller.getCurrY();
			// The delta is the previous position minus the current one: a move from 0 to 30
			// reports −30.
			int delta = lastScrollY - currY;
			lastScrollY = currY;
			if (delta != 0) {
				listener.onScroll2(delta);		//通知监听者
			}
			// Within 1 px of the target, the scroller is forced to finish so the loop can end.
			if (Math.abs(currY - scroller.getFinalY()) < 1) {
				scroller.getFinalY();
				scroller.forceFinished(true);
			}
			// The handler reposts the same message until the scroller finishes. A finished
			// MSG_SCROLL starts justification, and a finished MSG_JUSTIFY ends scrolling.
			if (!scroller.isFinished()) {
				handler.sendEmptyMessage(msg.what);
			} else if (msg.what == MSG_SCROLL) {
				finishScroll();
			} else {
				endScrolling();
			}
		}
	};

	public WheelScroller(Context context, ScrollListener listener) {
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);

		scroller = new Scroller(context);

		this.listener = listener;
		this.context = context;
	}

	public void setInterpolator(Interpolator interpolator) {
		scroller.forceFinished(true);
		scroller = new Scroller(context, interpolator);
	}

	public void startScroll(int distance, int time) {
		scroller.forceFinished(true);
		lastScrollY = 0;
		// A time of 0 means the default of 400 ms.
		scroller.startScroll(0, 0, 0, distance, time != 0 ? time : 400);

		sendScrollMessage(MSG_SCROLL);

		beginScrolling();		//通知监听者
	}

	public void stopScrolling() {
		scroller.forceFinished(true);
	}

	/**
	 * ACTION_DOWN stops any animation and removes pending messages. On ACTION_UP that the gesture
	 * detector does not treat as a fling, justification starts at once.
	 */
	public boolean handleTouch(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastTouchY = event.getY();
				scroller.forceFinished(true);
				clearMessages();
				break;
			case MotionEvent.ACTION_MOVE:
				int distanceY = (int) (event.getY() - lastTouchY);
				if (distanceY != 0) {
					beginScrolling();
					listener.onScroll2(distanceY);
					lastTouchY = event.getY();
				}
				break;
		}
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			finishScroll();
		}
		return true;
	}

	private void sendScrollMessage(int msg) {
		clearMessages();
		handler.sendEmptyMessage(msg);
	}

	private void clearMessages() {
		handler.removeMessages(MSG_SCROLL);
		handler.removeMessages(MSG_JUSTIFY);
	}

	private void finishScroll() {

		// onJustify runs before the message is sent. If it calls startScroll, the MSG_SCROLL that
		// startScroll posts is removed here, so the same animation runs as MSG_JUSTIFY and its end
		// calls endScrolling.
		listener.onJustify();
		sendScrollMessage(MSG_JUSTIFY);
	}

	private void beginScrolling() {
		if (!isScrolling) {
			isScrolling = true;
			listener.onScrollStarted();
		}
	}

	void endScrolling() {
		if (isScrolling) {
			listener.onScrollFinished();
			isScrolling = false;
		}
	}
}
