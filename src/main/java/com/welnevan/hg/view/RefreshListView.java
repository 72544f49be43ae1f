/*
 * A ListView with a pull-down header and a load-more footer, each hidden by a top padding equal to
 * minus its measured height. onTouchEvent turns a drag at the top into header padding and moves
 * CURRENTOPTION through its states, and setCurrentOption redraws the arrow, text and progress bar
 * for the state. onScrollStateChanged reveals the footer when the last row comes into view. Both
 * paths report through OnRefreshListener, and the owner must call onRefreshfinish after either
 * callback to hide the header or footer and allow the next load.
 */
package com.welnevan.hg.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnevan.hg.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 自定义下拉刷新，步骤：
 * @see 1.下拉刷新，下拉箭头向下，设置文本【下拉刷新】 ***
 * @see 2.当下拉到一定程度，放开刷新，箭头向上，设置文本【放开刷新】 ***
 * @see 3.当重新回到下拉刷新状态，箭头还会向下，箭头覆盖时进度条也出现 ***
 * @see 	4.刷新完成后，回到初始状态，隐藏进度条 ***
 *		 5.给顶部添加固定的视图    **
 *
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener{

	private static final String tag = "RefreshListView";
	private static final int PULL_REFRESH = 1;	//下拉刷新	
	private static final int RELEASE_REFRESH = 2;	//放开刷新
	private static final int IS_REFRESH = 3; //正在刷新
	/**
	 * Each RefreshListView keeps its own refresh state. It cycles
	 * PULL_REFRESH, RELEASE_REFRESH, IS_REFRESH, then back to PULL_REFRESH in onRefreshfinish.
	 */
	private int CURRENTOPTION = PULL_REFRESH;	//初始化状态为下拉刷新
	private LinearLayout refresh_listview_header_root;	//下拉刷新头的根视图
	private LinearLayout refresh_listview_header_view;	//listview头的视图
	private ProgressBar refresh_listview_header_progressbar;	//listview头的进度条视图
	private OnRefreshListener onRefreshListener;
	private LinearLayout refresh_listview_footer_root;	//ListView的脚布局
	/**
	 * Holds -1 while no press start is known. ACTION_MOVE takes its own y as the start when the
	 * down event never reached this method.
	 */
	private int downY = -1;	//按下的y坐标
	private TextView refresh_listview_header_text;
	private TextView refresh_listview_header_time;
	private ImageView imageView;
	private int headerHeight;	//头部的高度
	private RotateAnimation animationUp;
	private RotateAnimation animationDown;
	private int footerHeight;	//脚的高度
	/**
	 * First visible position as reported by onScroll. Only the value 0, meaning the header row is
	 * at the top, lets a drag pull the header.
	 */
	private int mfirstVisibleItem = -1;
	/**
	 * True from pullUpLoad until onRefreshfinish, so reaching the end again does not fire a second
	 * load.
	 */
	private boolean isLoading = false;
	private View customView;	//用户自定义view
	

	public RefreshListView(Context context) {
		super(context);
		initHeader();	//初始化头部视图
		initFooter();	//初始化ListView尾部
		// The list listens to its own scrolling; replacing this listener would leave
		// mfirstVisibleItem stale and stop load-more.
		setOnScrollListener(this);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader();
		initFooter();
		setOnScrollListener(this);
	}

	/**
	 * 设置监听listview人为刷新的方法，刷新内部数据
	 * @param onRefreshListener
	 */
	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}
	
	/**
	 * 在人为刷新完成后调用，恢复界面的初始化状态
	 */
	public void onRefreshfinish() {
		// A finished pull-down and a pending load-more are each reset on their own, so one call
		// after either callback restores the list.
		if (CURRENTOPTION == IS_REFRESH) {
			//隐藏进度条
			refresh_listview_header_progressbar.setVisibility(View.INVISIBLE);
			//重新设置文本
			refresh_listview_header_text.setText("下拉刷新");
			//让头部的高度收起来，将PaddingTop赋值为负的高度
			refresh_listview_header_view.setPadding(0, -headerHeight, 0, 0);
			//让箭头显示出来
			imageView.setVisibility(View.VISIBLE);
			//当前状态为初始化状态
			CURRENTOPTION = PULL_REFRESH;
		}
		
		if (isLoading) {
			isLoading = false;
			refresh_listview_footer_root.setPadding(0, -footerHeight, 0, 0);
		}
	}
	
	@SuppressLint("WrongViewCast")
	private void initHeader() {
		// The header is measured before it is ever laid out, because getHeight would still be 0
		// here. A measure spec of 0 is the unspecified mode, so the natural height comes back.
		View viewHeader = View.inflate(getContext(), R.layout.list_head, null);
		//父容器线性布局，模拟一个相对布局包含箭头等
		refresh_listview_header_root = (LinearLayout) viewHeader.findViewById(R.id.refresh_listview_header_root);
		//头部的根视图
		refresh_listview_header_view = (LinearLayout) viewHeader.findViewById(R.id.refresh_listview_header_view);
		//下拉刷新头的箭头
		imageView = (ImageView) viewHeader.findViewById(R.id.head_arrowImageView);
		//下拉刷新头的进度条
		refresh_listview_header_progressbar = (ProgressBar) viewHeader.findViewById(R.id.head_progressBar);
		//下拉刷新头的文本
		refresh_listview_header_text = (TextView) viewHeader.findViewById(R.id.head_tipsTextView);
		//下拉刷新头的时间文本
		refresh_listview_header_time = (TextView) viewHeader.findViewById(R.id.head_lastUpdatedTextView);
		/* 开始默认是不显示刷新头的，需要先隐藏起来。 */
		//1.手动的去测量一下视图的宽和高
		refresh_listview_header_view.measure(0, 0);
		//2.获取到视图的高
		headerHeight = refresh_listview_header_view.getMeasuredHeight();
		//3.设置paddingTop的值=视图高的负数，就可以把头隐藏起来
		refresh_listview_header_view.setPadding(0, -headerHeight, 0, 0);
		
		//4.将头视图添加到ListView中
		addHeaderView(viewHeader);
		
		// The arrow animations are built once here and reused for every state change.
		initAnimation();
		
		
		
	}
	
	/**
	 * 初始化ListView的尾部
	 */
	private void initFooter() {
		View viewfooter = View.inflate(getContext(), R.layout.listfooter_more, null);
		refresh_listview_footer_root = (LinearLayout) viewfooter.findViewById(R.id.refresh_listview_footer_root);
		//先测量视图，获取布局的高度
		refresh_listview_footer_root.measure(0, 0);
		// For example, with a footerHeight of 80, a padding of -80 pulls the footer fully out of
		// view.
		footerHeight = refresh_listview_footer_root.getMeasuredHeight();
		//再设置paddingTop的布局是布局隐藏
		refresh_listview_footer_root.setPadding(0, -footerHeight, 0, 0);
		
		//将脚布局添加到ListView的底部
		addFooterView(viewfooter);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = (int) ev.getY();
			break;
		//抬起
		case MotionEvent.ACTION_UP:
			downY = -1;
			//判断当前为释放刷新状态
			if (CURRENTOPTION == RELEASE_REFRESH) {
				// The state is set before setCurrentOption because that method draws whatever
				// CURRENTOPTION holds.
				CURRENTOPTION = IS_REFRESH;	//设置当前是正在刷新
				setCurrentOption();	//改变界面的显示
				
				//执行用户的手动刷新方法
				if (onRefreshListener != null) {
					onRefreshListener.pullDownRrefresh();
				}
			
				// Padding 0 shows the full header with its progress bar while the refresh runs;
				// onRefreshfinish hides it again.
				refresh_listview_header_view.setPadding(0, 0, 0, 0);
			} else if (CURRENTOPTION == PULL_REFRESH) {
				// A pull released before crossing the threshold snaps the header back to hidden.
				refresh_listview_header_view.setPadding(0, -headerHeight, 0, 0);
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (downY == -1) {
				downY = (int) ev.getY();
			}
			int moveY = (int) ev.getY();
			//当前状态是不是正在刷新的状态，如果是，就不做处理了；
			if (CURRENTOPTION == IS_REFRESH) {
				// While a refresh runs, drags fall through and scroll the list normally.
				break;
			}
			//获取ListView在当前屏幕的y的值
			int[] listViewLocation = new int[2];
			//返回视图在当前屏幕的x和y坐标，返回长度为2的一维数组
			getLocationOnScreen(listViewLocation);
			//获取当前的ListView在屏幕的y坐标的值
			int listViewY = listViewLocation[1];
			
			int [] customViewLocation = new int[2];
			// customView is assigned only in addCustomView, so this step relies on that call
			// having been made.
			customView.getLocationOnScreen(customViewLocation);
			int customViewY = customViewLocation[1];
			
			// When the custom view's top is above the list's top, the header has partly scrolled
			// out, so the drag scrolls the list instead of pulling.
			if (listViewY > customViewY) {
				break;
			}
			// The header is revealed by exactly the drag distance. With headerHeight 120 and downY
			// 300, a moveY of 380 gives -40, which is a partial pull. A moveY of 450 gives 30,
			// which crosses 0 and switches to RELEASE_REFRESH.
			int paddingTop = -headerHeight + moveY - downY;
			if (paddingTop > -headerHeight && mfirstVisibleItem == 0) {
				if (paddingTop > 0 && CURRENTOPTION == PULL_REFRESH) {
					CURRENTOPTION = RELEASE_REFRESH;
					setCurrentOption();
					Log.i(tag, "释放刷新");
				}
				
				if (paddingTop < 0 && CURRENTOPTION == RELEASE_REFRESH) {
					CURRENTOPTION = PULL_REFRESH;
					setCurrentOption();
					Log.i(tag, "下拉刷新");
				}
				refresh_listview_header_view.setPadding(0, paddingTop, 0, 0);
				// ListView is sent a cancel so it drops its own scroll or press tracking.
				// Returning true keeps the list still while the header moves.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
		}
		return super.onTouchEvent(ev);
	}
	
	/**
	 * Draws the look of the current CURRENTOPTION. PULL_REFRESH and RELEASE_REFRESH turn the
	 * arrow. IS_REFRESH hides the arrow, shows the progress bar and stamps the current time.
	 */
	public void setCurrentOption() {
		switch (CURRENTOPTION) {
		case PULL_REFRESH:
			refresh_listview_header_text.setText("下拉刷新");
			imageView.startAnimation(animationDown);
			break;

		case RELEASE_REFRESH:
			refresh_listview_header_text.setText("释放刷新");
			imageView.startAnimation(animationUp);
			break;
		case IS_REFRESH:
			//1.移除箭头动画或者动画
			imageView.clearAnimation();
			//2.隐藏箭头
			imageView.setVisibility(View.GONE);
			//3.显示进度条
			refresh_listview_header_progressbar.setVisibility(View.VISIBLE);
			//4.修改文本为正在刷新
			refresh_listview_header_text.setText("正在刷新");
			//5.修改时间
			refresh_listview_header_time.setText(getTime());
			break;
		}
	}
	
	private String getTime() {
		Date date = new Date();
		// The time is formatted in the device's default time zone and locale.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return dateFormat.format(date);
	}
	
	/**
	 * 监听刷新的接口
	 *
	 */
	public interface OnRefreshListener {
		/**
		 * Called on release past the threshold, while the header is being opened to full height.
		 */
		public void pullDownRrefresh();
		/**
		 * Called each time the last row is reached with no load pending.
		 */
		public void pullUpLoad();
	}

	/**
	 * 将用户自定义视图添加到头部
	 */
	public void addCustomView(View v){
		// Only the inner header view's padding is changed by pulling, so a view added to the root
		// stays visible while the refresh part is hidden.
		customView = v;
		refresh_listview_header_root.addView(v);
	}
	
	//初始化动画
	private void initAnimation() {
		//以自身中心为轴，逆时针旋转180度
		animationUp = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// fillAfter keeps the arrow at its end angle. Up leaves it at -180, and down continues on
		// to -360, which matches the start, so the two can alternate without a jump.
		animationUp.setDuration(500);
		animationUp.setFillAfter(true);
		
		//以自身中心为轴，继续逆时针旋转180度
		animationDown = new RotateAnimation(-180, -360, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animationDown.setDuration(500);
		animationDown.setFillAfter(true);
	}

	//滚动状态改变时调用
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_FLING ||
				scrollState == OnScrollListener.SCROLL_STATE_IDLE) {	//快速滑动或空闲状态
			// Once header and footer rows are added, the adapter returned here counts them too.
			// For example, 10 data rows give a count of 12, and a last visible position of 11
			// means the footer itself is on screen.
			if (getLastVisiblePosition() == getAdapter().getCount() - 1
					&& isLoading == false) {
				isLoading = true;
				//显示出脚布局
				refresh_listview_footer_root.setPadding(0, 0, 0, 0);
				if (onRefreshListener != null) {
					onRefreshListener.pullUpLoad();
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Stored for onTouchEvent, which pulls the header only when this is 0.
		mfirstVisibleItem = firstVisibleItem;
	}
}
