// Stand-in for Android-PullToRefresh (chrisbanes) PullToRefreshBase: a vertical layout whose view, pulled down at its top, starts a refresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;

/**
 * A header above the refreshable view grows as the user pulls down while the view is at its top.
 * Let go once the header shows all its text and the listener is told to refresh; the header stays
 * until {@link #onRefreshComplete()}. A shorter pull springs back.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		/** Pulling does nothing. */
		DISABLED,
		/** Pulling down from the top refreshes. */
		PULL_FROM_START
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private final LoadingLayout header;
	private final T refreshableView;
	private final int touchSlop;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> onRefreshListener;
	private boolean refreshing;
	private boolean dragging;
	private float downX, downY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new LoadingLayout(context);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		refreshableView = createRefreshableView(context);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
	}

	/** Creates the view that is shown under the header. */
	protected abstract T createRefreshableView(Context context);

	/** Whether the view is scrolled to its top, so a pull down means refresh. */
	protected abstract boolean isReadyForPull();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	/** Hides the header again once the refresh has finished. */
	public void onRefreshComplete() {
		refreshing = false;
		setHeaderHeight(0);
		header.pullToRefresh();
	}

	private boolean canPull() {
		return mode == Mode.PULL_FROM_START && !refreshing && isReadyForPull();
	}

	private void setHeaderHeight(int height) {
		LayoutParams lp = (LayoutParams) header.getLayoutParams();
		lp.height = height;
		header.setLayoutParams(lp);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!canPull()) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			if (dy > touchSlop && dy > Math.abs(ev.getX() - downX)) {
				dragging = true;
			}
			break;
		default:
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
			return canPull();
		case MotionEvent.ACTION_MOVE:
			if (!dragging && canPull() && ev.getY() - downY > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				// Half the finger's travel, so the header lags behind the finger.
				int height = (int) Math.max(0, (ev.getY() - downY) / 2);
				setHeaderHeight(height);
				if (height >= header.getContentSize()) {
					header.releaseToRefresh();
				} else {
					header.pullToRefresh();
				}
			}
			return dragging;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!dragging) {
				return false;
			}
			dragging = false;
			int full = header.getContentSize();
			if (ev.getActionMasked() == MotionEvent.ACTION_UP && header.getLayoutParams().height >= full) {
				refreshing = true;
				setHeaderHeight(full);
				header.refreshing();
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh(this);
				}
			} else {
				setHeaderHeight(0);
			}
			return true;
		default:
			return dragging;
		}
	}
}
