/*
 * A ListView with a pull-down header and a load-more footer, both built in code and driven by its
 * own touch and scroll callbacks. onScroll caches the first visible position, the end of the
 * visible range and the item count. onTouchEvent reads the cached first position to decide whether
 * a pull may start, and onScrollStateChanged reads the range to decide when to ask for more. The
 * header moves through DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING, and callers close
 * each cycle with onRefreshComplete or onLoadMoreComplete. The list registers itself as the real
 * scroll listener and forwards every event to the one set from outside.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * 下拉：列表在顶部时向下拖动，头部跟着手指拉出（位移的1/3）；超过头部高度松手即刷新（onRefresh），
 * 刷新结束由调用方调用onRefreshComplete()收起头部。
 * 加载更多：允许加载更多时，滚动停止在最后一项，脚部显示“加载中...”并回调onLoadMore，
 * 在onLoadMoreComplete()之前不会重复回调。
 * 另外把滚动情况报告给OnListChangeViewListener / OnPositionChangedListener（见各接口说明）。
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener {

	private static final int DONE = 0;	//头部收起
	private static final int PULL_TO_REFRESH = 1;	//下拉刷新
	private static final int RELEASE_TO_REFRESH = 2;	//松开刷新
	private static final int REFRESHING = 3;	//正在刷新
	private static final int RATIO = 3;	//手指位移与头部拉出距离之比

	private LinearLayout headView;
	private TextView headTextView;
	private ProgressBar headProgressBar;
	/**
	 * This is the natural header height, measured once in init; a top padding of minus this value
	 * hides the header, and zero shows it fully.
	 */
	private int headContentHeight;

	private LinearLayout footView;
	private LinearLayout footContent;
	private TextView footTextView;
	private ProgressBar footProgressBar;

	private int state = DONE;
	private boolean isRecored;	//是否记录了下拉起点
	/**
	 * Raw y where the current pull was anchored; pull distance is measured from here, not from the
	 * first touch.
	 */
	private int startY;
	/**
	 * Updated in onScroll; 0 means the header row is showing, which is the only case in which a
	 * pull may begin.
	 */
	private int firstItemIndex;
	private int lastItemCount;	//第一项可见位置 + 可见项数
	private int totalItemCount;

	private boolean canRefresh = true;
	/**
	 * Stays false until setOnLoadListener gets a listener or setCanLoadMore(true) is called.
	 */
	private boolean canLoadMore;
	/**
	 * Set when onLoadMore fires and cleared only by onLoadMoreComplete, so one pending load blocks
	 * the next.
	 */
	private boolean isLoadingMore;

	/**
	 * -1 until the first onScroll, which makes that first call report onPositionChanged and skip
	 * change_mode.
	 */
	private int lastFirstVisible = -1;
	/**
	 * Last value sent to ret_top; -1 forces the first onScroll to send one.
	 */
	private int retTopMode = -1;

	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;
	private OnListChangeViewListener changeViewListener;
	private OnPositionChangedListener positionChangedListener;
	private OnScrollListener outScrollListener;

	public CustomListView(Context context) {
		super(context);
		init(context);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		int pad = dp(12);
		headView = new LinearLayout(context);
		headView.setGravity(Gravity.CENTER);
		headProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		headProgressBar.setVisibility(View.GONE);
		headView.addView(headProgressBar);
		headTextView = new TextView(context);
		headTextView.setText("下拉刷新");
		headTextView.setPadding(pad, pad, pad, pad);
		headView.addView(headTextView);
		// The header is measured before it has a parent, which is why measureView supplies layout
		// params when none exist.
		measureView(headView);
		headContentHeight = headView.getMeasuredHeight();
		// Hiding by negative top padding rather than visibility lets a pull reveal the header
		// gradually by raising the padding.
		headView.setPadding(0, -headContentHeight, 0, 0);
		addHeaderView(headView, null, false);

		footView = new LinearLayout(context);
		// footContent sits inside footView, so hiding it empties the footer while the footer row
		// itself stays in the adapter.
		footContent = new LinearLayout(context);
		footContent.setGravity(Gravity.CENTER);
		footProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		footContent.addView(footProgressBar);
		footTextView = new TextView(context);
		footTextView.setPadding(pad, pad, pad, pad);
		footContent.addView(footTextView);
		footView.addView(footContent, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		footContent.setVisibility(View.GONE);
		addFooterView(footView, null, false);

		// The public setOnScrollListener is overridden to store an outside listener, so this super
		// call is the only way to register the list itself.
		super.setOnScrollListener(this);
	}

	private int dp(int v) {
		// The result is cast down, so 12 dp at density 2.75 gives 33 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
				getResources().getDisplayMetrics());
	}

	/**
	 * 按子View自身的LayoutParams（没有时宽占满、高自适应）测量，之后可读getMeasuredHeight()。
	 */
	public void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// A parent spec of 0 is UNSPECIFIED with size 0, so a MATCH_PARENT or WRAP_CONTENT width
		// leaves the child unbounded, while a positive width stays exact.
		int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		// A fixed height such as 48 becomes EXACTLY 48; WRAP_CONTENT or MATCH_PARENT measures with
		// no limit.
		int heightSpec = p.height > 0
				? MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(widthSpec, heightSpec);
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/** 设置加载更多监听，同时允许加载更多 */
	public void setOnLoadListener(OnLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
		// Passing null therefore also turns load-more off; the footer is not shown here.
		canLoadMore = loadMoreListener != null;
	}

	public void setOnListChangeViewListener(OnListChangeViewListener changeViewListener) {
		this.changeViewListener = changeViewListener;
	}

	public void setOnPositionChangedListener(OnPositionChangedListener positionChangedListener) {
		this.positionChangedListener = positionChangedListener;
	}

	/** 外部的滚动监听与本类的并存，滚动事件都会转给它 */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		outScrollListener = l;
	}

	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}

	/** true时显示脚部“加载更多”；false时不再加载，脚部显示“没有更多了”（hiddFooterView可隐藏） */
	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
		// Turning on always shows the prompt; turning off changes the text only when the footer is
		// visible, so a hidden footer stays hidden.
		if (canLoadMore) {
			showFooter("加载更多", false);
		} else if (footContent.getVisibility() == View.VISIBLE) {
			showFooter("没有更多了", false);
		}
	}

	/** 刷新完成：收起头部 */
	public void onRefreshComplete() {
		state = DONE;
		changeHeaderViewByState();
	}

	/** 加载更多完成：允许下一次加载 */
	public void onLoadMoreComplete() {
		isLoadingMore = false;
		// If setCanLoadMore(false) ran during the load, the footer keeps its no-more text instead
		// of going back to the prompt.
		if (canLoadMore && footContent.getVisibility() == View.VISIBLE) {
			showFooter("加载更多", false);
		}
	}

	/** 隐藏脚部 */
	public void hiddFooterView() {
		footContent.setVisibility(View.GONE);
	}

	private void showFooter(String text, boolean loading) {
		footTextView.setText(text);
		footProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
		footContent.setVisibility(View.VISIBLE);
	}

	/**
	 * Only REFRESHING and DONE set the header padding; in the two pull states, onTouchEvent sets
	 * the padding on each move.
	 */
	private void changeHeaderViewByState() {
		switch (state) {
		case PULL_TO_REFRESH:
			headProgressBar.setVisibility(View.GONE);
			headTextView.setText("下拉刷新");
			break;
		case RELEASE_TO_REFRESH:
			headProgressBar.setVisibility(View.GONE);
			headTextView.setText("松开刷新");
			break;
		case REFRESHING:
			headProgressBar.setVisibility(View.VISIBLE);
			headTextView.setText("正在刷新...");
			headView.setPadding(0, 0, 0, 0);
			break;
		default:
			headProgressBar.setVisibility(View.GONE);
			headTextView.setText("下拉刷新");
			headView.setPadding(0, -headContentHeight, 0, 0);
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While refreshing, or with refresh off or no listener, every event goes straight to the
		// ListView.
		if (canRefresh && refreshListener != null && state != REFRESHING) {
			int y = (int) ev.getY();
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// At position 0 the header row is on top, so a downward drag can reveal it.
				if (firstItemIndex == 0) {
					isRecored = true;
					startY = y;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Catches a drag that began lower in the list and scrolled back to the top,
				// anchoring the pull at the current point so it starts from zero.
				if (!isRecored && firstItemIndex == 0) {
					isRecored = true;
					startY = y;
				}
				if (isRecored) {
					// With a 60 px header, a 150 px drag gives pull 50, PULL_TO_REFRESH and
					// padding -10; 180 px gives 60, RELEASE_TO_REFRESH and padding 0; 240 px gives
					// 80 and padding 20, so the header overshoots.
					int pull = (y - startY) / RATIO;
					// Dragging back above the anchor collapses the header and lets the move reach
					// the ListView, so it scrolls normally.
					if (pull <= 0) {
						if (state != DONE) {
							state = DONE;
							changeHeaderViewByState();
						}
						break;
					}
					int newState = pull >= headContentHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
					if (newState != state) {
						state = newState;
						changeHeaderViewByState();
					}
					headView.setPadding(0, pull - headContentHeight, 0, 0);
					// Keeps the list at the top while the header grows; the synthetic cancel then
					// stops the ListView from treating this drag as a scroll or press.
					setSelection(0);
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				isRecored = false;
				// Only a release past the header height starts a refresh; REFRESHING then shuts
				// out further pulls until onRefreshComplete.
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

	/**
	 * 停止滚动时若已到最后一项且允许加载更多，显示“加载中...”并回调onLoadMore。
	 * 同时把滚动状态（AbsListView.OnScrollListener.SCROLL_STATE_*）报告给show_scrollState。
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (changeViewListener != null) {
			changeViewListener.show_scrollState(scrollState);
		}
		// With one header and one footer, 20 reported rows and a visible range ending at 20 mean
		// the footer is on screen, so a load starts; with only 2 rows the data is empty and
		// nothing is requested.
		if (scrollState == SCROLL_STATE_IDLE && canLoadMore && !isLoadingMore
				&& loadMoreListener != null && state != REFRESHING
				&& totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
				&& lastItemCount >= totalItemCount) {
			isLoadingMore = true;
			showFooter("加载中...", true);
			loadMoreListener.onLoadMore();
		}
		if (outScrollListener != null) {
			outScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	/**
	 * show_num：最后一个可见项的位置（含头部）；ret_top：离开顶部时0（显示返回顶部），回到顶部时1；
	 * change_mode：向上翻（第一可见项变小）时0，向下翻时1；onPositionChanged：第一可见项改变时报告它。
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		firstItemIndex = firstVisibleItem;
		lastItemCount = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;
		if (changeViewListener != null) {
			// Positions count the header row, so with first 0 and 8 visible this reports 7.
			changeViewListener.show_num(firstVisibleItem + visibleItemCount - 1);
			int mode = firstVisibleItem > 0 ? 0 : 1;
			if (mode != retTopMode) {
				retTopMode = mode;
				changeViewListener.ret_top(mode);
			}
			// Needs a previous position that differs; first moving from 5 to 3 reports 0, and from
			// 3 to 5 reports 1.
			if (lastFirstVisible >= 0 && firstVisibleItem != lastFirstVisible) {
				changeViewListener.change_mode(firstVisibleItem < lastFirstVisible ? 0 : 1);
			}
		}
		if (firstVisibleItem != lastFirstVisible && positionChangedListener != null) {
			positionChangedListener.onPositionChanged(this, firstVisibleItem);
		}
		lastFirstVisible = firstVisibleItem;
		// The outside listener hears each event after this list has updated its own state.
		if (outScrollListener != null) {
			outScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	/** 下拉刷新监听 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	/** 加载更多监听 */
	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	/** 滚动时界面变化的监听 */
	public interface OnListChangeViewListener {
		/** 0：离开顶部，显示返回顶部按钮；1：回到顶部 */
		void ret_top(int mode);

		/** 0：向上翻，显示模式切换；1：向下翻，隐藏 */
		void change_mode(int mode);

		/** 最后一个可见项的位置（含头部），用来算当前页 */
		void show_num(int item_Count);

		/** 滚动状态 SCROLL_STATE_IDLE / TOUCH_SCROLL / FLING */
		void show_scrollState(int scrollState);
	}

	/** 第一可见项改变的监听 */
	public interface OnPositionChangedListener {
		void onPositionChanged(CustomListView listView, int currentFirstIndex);
	}
}
