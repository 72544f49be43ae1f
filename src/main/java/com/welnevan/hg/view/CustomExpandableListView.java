/*
 * An ExpandableListView whose pull-down header and load-more footer are built in code. Touch
 * events drive a state machine over DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING, and
 * the header is moved by changing its top padding. onScroll records the visible range, and
 * onScrollStateChanged reads it to decide when to load more. The REFRESHING state and the
 * isLoadingMore flag block further callbacks until the caller resets them through the matching
 * complete method.
 */
package com.welnevan.hg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ExpandableListView，用法同CustomListView。
 * 下拉：列表在顶部时向下拖动，头部拉出（位移的1/3），超过头部高度松手即回调onRefresh，
 * 由调用方onRefreshComplete()收起头部。
 * 加载更多：允许加载更多时，滚动停在最后一项即显示“加载中...”并回调onLoadMore，
 * onLoadMoreComplete()之前不重复回调。hiddFooterView()隐藏脚部并停止加载更多，直到setCanLoadMore(true)。
 */
public class CustomExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

	private static final int DONE = 0;	//头部收起
	private static final int PULL_TO_REFRESH = 1;	//下拉刷新
	private static final int RELEASE_TO_REFRESH = 2;	//松开刷新
	private static final int REFRESHING = 3;	//正在刷新
	private static final int RATIO = 3;	//手指位移与头部拉出距离之比

	private LinearLayout headView;
	private TextView headTextView;
	private ProgressBar headProgressBar;
	/**
	 * The header's natural height. Top padding of minus this value hides the header completely.
	 */
	private int headContentHeight;

	private LinearLayout footContent;
	private TextView footTextView;
	private ProgressBar footProgressBar;

	private int state = DONE;
	private boolean isRecored;	//是否记录了下拉起点
	private int startY;
	private int firstItemIndex;
	private int lastItemCount;	//第一项可见位置 + 可见项数
	private int totalItemCount;

	/**
	 * Turned on by setOnLoadListener with a non-null listener or by setCanLoadMore(true); turned
	 * off by hiddFooterView or setCanLoadMore(false).
	 */
	private boolean canLoadMore;
	/**
	 * Set when onLoadMore fires and cleared only by onLoadMoreComplete.
	 */
	private boolean isLoadingMore;

	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;

	public CustomExpandableListView(Context context) {
		super(context);
		init(context);
	}

	public CustomExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// 12dp of padding around the header and footer text, converted to pixels for the current
		// density.
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				getResources().getDisplayMetrics());
		headView = new LinearLayout(context);
		headView.setGravity(Gravity.CENTER);
		headProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		headProgressBar.setVisibility(View.GONE);
		headView.addView(headProgressBar);
		headTextView = new TextView(context);
		headTextView.setText("下拉刷新");
		headTextView.setPadding(pad, pad, pad, pad);
		headView.addView(headTextView);
		// Measured with unspecified specs before attachment, so headContentHeight, including the
		// text padding, is known at once.
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headContentHeight = headView.getMeasuredHeight();
		headView.setPadding(0, -headContentHeight, 0, 0);
		// Added as a non-selectable header without data, so it counts in getHeaderViewsCount and
		// shifts every position by one.
		addHeaderView(headView, null, false);

		LinearLayout footView = new LinearLayout(context);
		footContent = new LinearLayout(context);
		footContent.setGravity(Gravity.CENTER);
		footProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		footContent.addView(footProgressBar);
		footTextView = new TextView(context);
		footTextView.setPadding(pad, pad, pad, pad);
		footContent.addView(footTextView);
		// footContent sits inside a wrapper, so setting it to GONE collapses the footer to zero
		// height while the footer row stays in the list.
		footView.addView(footContent, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		footContent.setVisibility(View.GONE);
		addFooterView(footView, null, false);

		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/** 设置加载更多监听，同时允许加载更多 */
	public void setOnLoadListener(OnLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
		// A null listener also turns load-more off.
		canLoadMore = loadMoreListener != null;
	}

	/** true时显示脚部“加载更多”并允许加载；false时不再加载 */
	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
		// Passing false only clears the flag; a visible footer stays visible until hiddFooterView.
		if (canLoadMore) {
			showFooter("加载更多", false);
		}
	}

	/** 刷新完成：收起头部 */
	public void onRefreshComplete() {
		// The DONE case also restores the hidden padding and the default text.
		state = DONE;
		changeHeaderViewByState();
	}

	/** 加载更多完成：允许下一次加载 */
	public void onLoadMoreComplete() {
		isLoadingMore = false;
		// The footer text is reset only while the footer is showing, so a footer hidden by
		// hiddFooterView during loading stays hidden.
		if (canLoadMore && footContent.getVisibility() == View.VISIBLE) {
			showFooter("加载更多", false);
		}
	}

	/** 数据已全部加载：隐藏脚部，不再加载更多 */
	public void hiddFooterView() {
		canLoadMore = false;
		footContent.setVisibility(View.GONE);
	}

	private void showFooter(String text, boolean loading) {
		footTextView.setText(text);
		footProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
		footContent.setVisibility(View.VISIBLE);
	}

	private void changeHeaderViewByState() {
		headProgressBar.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		switch (state) {
		case RELEASE_TO_REFRESH:
			headTextView.setText("松开刷新");
			break;
		case REFRESHING:
			headTextView.setText("正在刷新...");
			headView.setPadding(0, 0, 0, 0);
			break;
		case DONE:
			// DONE hides the header with negative padding, then falls through to reset the text.
			headView.setPadding(0, -headContentHeight, 0, 0);
			// fall through
		default:
			// PULL_TO_REFRESH also lands here: the text is reset, but the padding is left to
			// onTouchEvent, which sets it from the pull distance.
			headTextView.setText("下拉刷新");
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no refresh listener, or while refreshing, touches go straight to the normal list
		// handling.
		if (refreshListener != null && state != REFRESHING) {
			int y = (int) ev.getY();
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// The start point is recorded on the first DOWN or MOVE seen while position 0 (the
				// header row) is the first visible one, so a drag that began lower in the list
				// starts counting once it reaches the top.
				if (!isRecored && firstItemIndex == 0) {
					isRecored = true;
					startY = y;
				}
				if (isRecored && ev.getAction() == MotionEvent.ACTION_MOVE) {
					// For example, with a 120px header, a 300px drag gives a pull of 100
					// (PULL_TO_REFRESH) and a 360px drag gives 120 (RELEASE_TO_REFRESH).
					int pull = (y - startY) / RATIO;
					int newState = pull <= 0 ? DONE
							: pull >= headContentHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
					if (newState != state) {
						state = newState;
						changeHeaderViewByState();
					}
					if (pull > 0) {
						// Top padding rises from -headContentHeight by the pull distance, so the
						// header shows exactly pull pixels and can stretch beyond its height.
						headView.setPadding(0, pull - headContentHeight, 0, 0);
						// Scrolling to position 0 keeps the list at the top while the header
						// grows.
						setSelection(0);
						// A copy of the event marked CANCEL stops the list's own scrolling or item
						// press for this gesture, and returning true consumes the move.
						MotionEvent cancel = MotionEvent.obtain(ev);
						cancel.setAction(MotionEvent.ACTION_CANCEL);
						super.onTouchEvent(cancel);
						cancel.recycle();
						return true;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				isRecored = false;
				// Only a release past the header height starts a refresh. The header is shown at
				// full height with the spinner before the listener is called.
				if (state == RELEASE_TO_REFRESH) {
					state = REFRESHING;
					changeHeaderViewByState();
					refreshListener.onRefresh();
				} else if (state == PULL_TO_REFRESH) {
					state = DONE;
					changeHeaderViewByState();
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	/** 停止滚动时若已到最后一项且允许加载更多，显示“加载中...”并回调onLoadMore */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Requires an idle scroll, no refresh in progress, at least one data row besides the
		// header and footer, and a visible range that reaches the last row.
		if (scrollState == SCROLL_STATE_IDLE && canLoadMore && !isLoadingMore
				&& loadMoreListener != null && state != REFRESHING
				&& totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
				&& lastItemCount >= totalItemCount) {
			isLoadingMore = true;
			showFooter("加载中...", true);
			loadMoreListener.onLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		firstItemIndex = firstVisibleItem;
		// The exclusive end of the visible range; it reaches totalItemCount once the footer row is
		// on screen.
		lastItemCount = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;
	}

	/** 下拉刷新监听 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	/** 加载更多监听 */
	public interface OnLoadMoreListener {
		void onLoadMore();
	}
}
