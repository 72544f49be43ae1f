/*
 * Looping pager that reports touch progress to one optional listener and can be frozen in place.
 * onTouchEvent records the last raw pointer position. onInterceptTouchEvent compares later events
 * with it to keep mostly horizontal drags from the parent. setCanScroll gates scrollTo.
 */
package com.app.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.app.core.util.LogUtils;
import com.imbryk.viewPager.LoopViewPager;

public class CustomViewPager extends LoopViewPager {

	private static final String TAG = "CustomViewPager";
	private onMoveAndUpListener mMoveUpListener;
	private boolean isCanScroll = true;

	float rawX;
	float rawY;

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Example: 30 px of vertical and 60 px of horizontal travel since the last handled event
		// stops the parent from intercepting.
		if (Math.abs(rawY - ev.getRawY()) < 80
				&& Math.abs(rawX - ev.getRawX()) > 50) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		rawY = ev.getRawY();
		rawX = ev.getRawX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (null != mMoveUpListener) {
				mMoveUpListener.onMove();
			}
			LogUtils.i(TAG, "ACTION_DOWN---ACTION_MOVE");
			break;
		case MotionEvent.ACTION_UP:
			if (null != mMoveUpListener) {
				mMoveUpListener.onUp();
			}
			break;
		// Any other action, such as cancel, ends the gesture the same way as an up.
		default:
			if (null != mMoveUpListener) {
				mMoveUpListener.onUp();
			}
			break;
		}
		
		return super.onTouchEvent(ev);
	}

	public interface onMoveAndUpListener {
		public void onMove();

		public void onUp();
	}

	public void setMoveAndUpListener(onMoveAndUpListener mMoveUpListener) {
		this.mMoveUpListener = mMoveUpListener;
	}

	public void setCanScroll(boolean isCanScroll) {
		this.isCanScroll = isCanScroll;
	}

	@Override
	public void scrollTo(int x, int y) {
		// When disabled, every scroll request is dropped, so the pager stays where it is.
		if (isCanScroll) {
			super.scrollTo(x, y);
		}
	}

}
