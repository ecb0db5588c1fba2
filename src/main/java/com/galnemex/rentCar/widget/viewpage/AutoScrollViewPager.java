/*
 * A ViewPager that turns its own pages on a timer. A handler message calls scrollOnce and re-sends
 * itself after interval; sendScrollMessage removes any pending message first, so at most one is
 * queued. dispatchTouchEvent stops the timer on finger down and restarts it on up or cancel, and,
 * when a border mode is set, decides per event whether a drag past the first or last page goes to
 * the parent or wraps to the other end.
 */
package com.galnemex.rentCar.widget.viewpage;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动翻页的 ViewPager(广告条)。间隔 interval 毫秒翻到下一页; cycle 为 true 时最后一页之后回到第一页。
 * 手指按下时暂停, 抬起后继续。slideBorderMode 决定在首页/末页继续滑动时的处理。
 */
public class AutoScrollViewPager extends ViewPager {

	/** 边界处不做处理 */
	public static final int SLIDE_BORDER_MODE_NONE = 0;
	/** 边界处循环到另一端 */
	public static final int SLIDE_BORDER_MODE_CYCLE = 1;
	/** 边界处把滑动交给父控件 */
	public static final int SLIDE_BORDER_MODE_TO_PARENT = 2;

	private static final int SCROLL_WHAT = 0;

	private long interval = 1500;
	private boolean isCycle = true;
	private int slideBorderMode = SLIDE_BORDER_MODE_NONE;
	private boolean isAutoScroll = false;
	/**
	 * Set only when a touch stopped a running auto scroll, so lifting the finger never starts
	 * scrolling that was off.
	 */
	private boolean isStopByTouch = false;
	private float downX;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SCROLL_WHAT) {
				scrollOnce();
				sendScrollMessage(interval);
			}
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 开始自动翻页, 第一次翻页在 delayTimeInMills 毫秒后
	 */
	public void startAutoScroll(int delayTimeInMills) {
		isAutoScroll = true;
		sendScrollMessage(delayTimeInMills);
	}

	public void stopAutoScroll() {
		isAutoScroll = false;
		handler.removeMessages(SCROLL_WHAT);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	public boolean isCycle() {
		return isCycle;
	}

	public void setSlideBorderMode(int slideBorderMode) {
		this.slideBorderMode = slideBorderMode;
	}

	private void sendScrollMessage(long delayTimeInMills) {
		handler.removeMessages(SCROLL_WHAT);
		handler.sendEmptyMessageDelayed(SCROLL_WHAT, delayTimeInMills);
	}

	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		// With no adapter or a single page nothing turns, though the timer keeps firing.
		if (count <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		if (next >= count) {
			// The wrap to page 0 is not animated; with isCycle false the pager stays on the last
			// page.
			if (isCycle) {
				setCurrentItem(0, false);
			}
		} else {
			setCurrentItem(next, true);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		// 手指按下时暂停自动翻页, 抬起后恢复
		if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
			isStopByTouch = true;
			stopAutoScroll();
		} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				&& isStopByTouch) {
			isStopByTouch = false;
			// The full interval is the first delay, so the next turn comes one interval after the
			// finger lifts.
			startAutoScroll((int) interval);
		}

		if (slideBorderMode != SLIDE_BORDER_MODE_NONE && getAdapter() != null) {
			int count = getAdapter().getCount();
			int current = getCurrentItem();
			if (action == MotionEvent.ACTION_DOWN) {
				downX = ev.getX();
			}
			// At page 0 a finger right of its down position pulls towards a page before the first;
			// at the last page a finger left of it pulls past the end.
			boolean atBorder = count > 0
					&& ((current == 0 && ev.getX() > downX) || (current == count - 1 && ev.getX() < downX));
			if (atBorder) {
				if (slideBorderMode == SLIDE_BORDER_MODE_TO_PARENT) {
					getParent().requestDisallowInterceptTouchEvent(false);
				} else if (action == MotionEvent.ACTION_UP && count > 1) {
					// Cycle mode jumps on the up event, from page 0 to the last page or from the
					// last to page 0, without animation.
					setCurrentItem(current == 0 ? count - 1 : 0, false);
				}
				return super.dispatchTouchEvent(ev);
			}
		}
		if (slideBorderMode != SLIDE_BORDER_MODE_NONE) {
			// Away from the border the parent is told not to intercept, so the pager keeps the
			// horizontal drag.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return super.dispatchTouchEvent(ev);
	}
}
