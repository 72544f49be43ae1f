/*
 * Stacks its children one layout height apart and moves between the first two pages by scrolling
 * the layout itself. It intercepts a drag only when the current page can scroll no further toward
 * the other page. onTouchEvent then follows the finger, and on release settle picks a page by
 * distance, animates there with the Scroller through computeScroll, and notifies the listener.
 * mPage is the shared state: layout, drag rules and settling all measure from mPage times the
 * height.
 */
package com.app.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 上下两页的拖拽布局：第一个子View是第一页，第二个是第二页，各占满整个布局。
 * 第一页滚到底后继续上拉显示第二页并回调onDragNext；第二页在顶部时下拉回到第一页并回调onDragLast
 */
public class DragLayout extends ViewGroup {

	/**
	 * 翻页回调
	 */
	public interface ShowNextPageNotifier {
		/** 翻到了第二页 */
		void onDragNext();

		/** 回到了第一页 */
		void onDragLast();
	}

	/** 松手时拖过这个距离(dp)就翻页，否则弹回 */
	private static final int PAGE_THRESHOLD_DP = 60;

	private static final int SCROLL_DURATION_MS = 300;

	/**
	 * Runs the settle animation. onLayout checks it so that a relayout does not cut the animation
	 * short.
	 */
	private final Scroller mScroller;

	/**
	 * Finger travel below this is not a drag, so taps still reach the children.
	 */
	private final int mTouchSlop;

	/**
	 * PAGE_THRESHOLD_DP in pixels, truncated; at density 3.0 it is 180 px.
	 */
	private final int mPageThreshold;

	private ShowNextPageNotifier mNotifier;

	/** 当前页：0第一页，1第二页 */
	private int mPage;

	/**
	 * Y of the last ACTION_DOWN. Drag direction and slop are measured from it.
	 */
	private float mDownY;

	/**
	 * Y of the previous move once dragging; each move scrolls by the difference from it.
	 */
	private float mLastY;

	/**
	 * Set from the move that starts a drag until the finger lifts. onInterceptTouchEvent returns
	 * it to take the gesture from the children.
	 */
	private boolean mDragging;

	public DragLayout(Context context) {
		this(context, null);
	}

	public DragLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mPageThreshold = (int) (PAGE_THRESHOLD_DP * context.getResources().getDisplayMetrics().density);
	}

	public void setNextPageListener(ShowNextPageNotifier notifier) {
		mNotifier = notifier;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		for (int i = 0; i < getChildCount(); i++) {
			// Each child is forced to exactly the layout's size, whatever its own layout params
			// ask for.
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = b - t;
		// The pages are stacked; which one shows is decided by the scroll position.
		for (int i = 0; i < getChildCount(); i++) {
			// Child i spans i*height to (i+1)*height. With height 1000, the second page sits from
			// 1000 to 2000.
			getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
		}
		// Snapping only when no animation runs keeps a relayout during settle from jumping. After
		// a resize, it realigns the page to the new height.
		if (mScroller.isFinished()) {
			scrollTo(0, mPage * height);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Reset on each new gesture so an earlier drag cannot carry over.
			mDownY = ev.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			startDragIfAllowed(ev.getY());
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			break;
		}
		// Once this returns true, the children receive ACTION_CANCEL and later events come to
		// onTouchEvent.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			// Consuming DOWN keeps MOVE and UP coming when no child takes the touch.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (startDragIfAllowed(ev.getY())) {
				// Moving the finger up makes mLastY - y positive and scrolls toward page 2. The
				// clamp keeps scrollY between 0 and one page height.
				int scrollY = getScrollY() + (int) (mLastY - ev.getY());
				scrollTo(0, Math.max(0, Math.min(scrollY, getHeight())));
				mLastY = ev.getY();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mDragging = false;
				settle();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 第一页不能再向下滚时允许上拉，第二页不能再向上滚时允许下拉
	 */
	private boolean startDragIfAllowed(float y) {
		if (mDragging) {
			return true;
		}
		float dy = y - mDownY;
		// The slop test uses the total travel since ACTION_DOWN, not the last step.
		if (Math.abs(dy) > mTouchSlop && getChildCount() > mPage) {
			// From page 0, only an upward swipe counts, and only when a second page exists and no
			// visible descendant of page 0 can scroll further down.
			if (mPage == 0 && dy < 0 && getChildCount() > 1 && !canScroll(getChildAt(0), 1)) {
				mDragging = true;
			} else if (mPage == 1 && dy > 0 && !canScroll(getChildAt(1), -1)) {
				mDragging = true;
			}
			if (mDragging) {
				// Stopping a running settle lets the finger take over from the current position.
				// Starting mLastY here keeps the slop distance out of the first scroll step.
				mScroller.abortAnimation();
				mLastY = y;
			}
		}
		return mDragging;
	}

	/**
	 * 松手后滚到目标页，换页时回调
	 */
	private void settle() {
		// offset is the distance from the current page's resting position. With height 1000 and
		// threshold 180 on page 0, scrollY 250 gives offset 250 and target page 1, while scrollY
		// 120 springs back.
		int offset = getScrollY() - mPage * getHeight();
		int target = mPage;
		if (mPage == 0 && offset > mPageThreshold) {
			target = 1;
		} else if (mPage == 1 && -offset > mPageThreshold) {
			target = 0;
		}
		// Animates from the current position to target*height; invalidate makes computeScroll step
		// the animation.
		mScroller.startScroll(0, getScrollY(), 0, target * getHeight() - getScrollY(), SCROLL_DURATION_MS);
		invalidate();
		// mPage changes and the listener fires when the animation starts, not when it ends.
		if (target != mPage) {
			mPage = target;
			if (mNotifier != null) {
				if (target == 1) {
					mNotifier.onDragNext();
				} else {
					mNotifier.onDragLast();
				}
			}
		}
	}

	@Override
	public void computeScroll() {
		// Each frame moves to the Scroller's current Y and asks for another draw until the
		// animation ends.
		if (mScroller.computeScrollOffset()) {
			scrollTo(0, mScroller.getCurrY());
			postInvalidate();
		}
	}

	/**
	 * view或它里面任何可见的子View能否向direction方向(1向下，-1向上)滚动
	 */
	private static boolean canScroll(View view, int direction) {
		if (view.canScrollVertically(direction)) {
			return true;
		}
		// The recursion lets a scrolling view nested anywhere in a page block the page drag.
		// Children that are not VISIBLE are skipped.
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View child = group.getChildAt(i);
				if (child.getVisibility() == VISIBLE && canScroll(child, direction)) {
					return true;
				}
			}
		}
		return false;
	}
}
