/*
 * Lets the user reorder grid cells by long press and drag. A long press first switches to sort
 * mode if needed. Then, when the adapter is a DragAdapter that allows moving the pressed cell, it
 * lifts that cell's view. onTouchEvent moves the lifted view with the finger and, on release, asks
 * the adapter to exchange the pressed and released positions. Detaching drops any lift and leaves
 * sort mode.
 */
package com.welnevan.hg.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.welnevan.hg.adapter.DragGrid.DragAdapter;
import com.welnevan.hg.utils.AppUtil;

/**
 * 可拖动排序的分类格子。startGridSort()进入排序状态后，长按一个格子即可拖动，它跟着手指移动，
 * 松手处的格子位置就是它的新位置（由DragAdapter调整列表顺序）。
 * 未进入排序时长按也会进入排序，并通知首页把按钮改为“完成”。离开窗口（弹出框关闭）即退出排序。
 */
public class DragGrid extends GridView {
	private boolean isSort;
	/**
	 * INVALID_POSITION means no cell is lifted, and onTouchEvent then behaves as a plain GridView.
	 */
	private int dragPosition = INVALID_POSITION;
	private View dragView;
	private int downX;
	private int downY;

	public DragGrid(Context context) {
		super(context);
		init();
	}

	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (!isSort) {
					startGridSort();
					Handler handler = AppUtil.homeFragmentHandler;
					if (handler != null) {
						// Message 2 is sent only on the press that starts sorting, not on later
						// presses.
						handler.sendEmptyMessage(2);
					}
				}
				if (getAdapter() instanceof DragAdapter && ((DragAdapter) getAdapter()).isMovable(position)) {
					dragPosition = position;
					dragView = view;
					view.setAlpha(0.7f);
					view.setScaleX(1.1f);
					view.setScaleY(1.1f);
					view.setTranslationZ(8f);
				}
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});
	}

	/** 进入排序状态 */
	public void startGridSort() {
		isSort = true;
		// Rebinding the cells lets the adapter draw them for sort mode.
		if (getAdapter() instanceof BaseAdapter) {
			((BaseAdapter) getAdapter()).notifyDataSetChanged();
		}
	}

	public boolean isSort() {
		return isSort;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopDrag();
		isSort = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Recorded on every down, before the long press fires, so the translation is the
			// finger's full travel since the touch began.
			downX = x;
			downY = y;
		}
		if (dragPosition == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			dragView.setTranslationX(x - downX);
			dragView.setTranslationY(y - downY);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int from = dragPosition;
			int to = pointToPosition(x, y);
			// Cleanup runs before exchange so the lifted view is restored first; a cancel, or a
			// release outside any cell, drops the drag without a change.
			stopDrag();
			// 让GridView复位按下状态
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			if (ev.getAction() == MotionEvent.ACTION_UP && to != INVALID_POSITION
					&& getAdapter() instanceof DragAdapter) {
				((DragAdapter) getAdapter()).exchange(from, to);
			}
			break;
		}
		return true;
	}

	private void stopDrag() {
		if (dragView != null) {
			dragView.setAlpha(1f);
			dragView.setScaleX(1f);
			dragView.setScaleY(1f);
			dragView.setTranslationX(0);
			dragView.setTranslationY(0);
			dragView.setTranslationZ(0);
		}
		dragView = null;
		dragPosition = INVALID_POSITION;
	}
}
