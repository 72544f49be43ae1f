/*
 * Shows a product page passed in through the launching Intent inside a pull-to-refresh WebView,
 * with back/forward/close, favourite and share controls around it. initUtils reads the
 * WebDetailBean and countdown seconds before initView uses them, and initListener then wires the
 * page callbacks and buttons. Two timers feed one main-thread Handler: a self-rescheduling
 * one-second countdown message and a three-second thread-pool tick that flips a two-panel notice.
 * Favourite changes are applied locally when no user is logged in, or sent to the server and
 * applied when its reply arrives in handleData. Each confirmed change is broadcast locally with
 * the updated bean.
 */
package com.welnevan.hg.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.app.core.configuration.Constants;
import com.app.core.configuration.ParamUtils;
import com.app.core.presenter.ParseData;
import com.app.core.presenter.ParseDataImpl;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.bean.WebDetailBean;
import com.welnevan.hg.bean.home.WebDetailSurplusBean;
import com.welnevan.hg.model.BaseModel;
import com.welnevan.hg.model.search.Search;
import com.welnevan.hg.utils.AppUtil;
import com.welnevan.hg.utils.Const;
import com.welnevan.hg.utils.LUtils;

import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DetailWebViewActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<WebView> {
	private ParseData data = new ParseDataImpl();
	
	private PullToRefreshWebView pullToRefreshWebView;
	private WebView webView;
	
	private ImageView backward_imageView, forward_imageView, fav_imageView,
			share_imageView, iv_comm_back, iv_close;
	
	private ViewFlipper viewFlipper;
	private TextView tv_tmall2hg_notic;
	private TextView surplusDateTextView;
	private TextView titleTextView;
	private RelativeLayout bottom_linearlayout_v2, titleRelativeLayout;
	private ProgressBar pb_progressBar;
	/**
	 * Read in initUtils; initView, the click handlers and the favourite replies dereference it, so
	 * the Intent must carry it.
	 */
	private WebDetailBean detailBean;// 由调用方传入的商品详情
	private WebDetailSurplusBean surplusBean;
	private Search fav;

	/**
	 * Starts from the bean's surplus_time and is decremented once per countdown tick before being
	 * shown.
	 */
	private int surplusSecondScr;// 还剩的秒数
	private int day, hour, minute, second;

	/**
	 * Last URL the WebView was told to follow; pull-to-refresh reloads this in preference to the
	 * bean's href.
	 */
	private String detailUrl;// WebView的Url

	@Override
	protected void onResume() {
		super.onResume();
	};

	@Override
	protected int getContentViewResourceId() {
		return R.layout.detail_web_view_v2;
	}

	@Override
	protected void initUtils() {
		// Runs before initView, which relies on detailBean and surplusSecondScr being set here.
		Intent intent = getIntent();
		if (intent != null) {
			detailBean = (WebDetailBean) intent
					.getSerializableExtra("WebDetailBean");
			fav = (Search) intent.getSerializableExtra("fav");
			if (detailBean != null) {
				if (!TextUtils.isEmpty(detailBean.surplus_time)) {
					// surplus_time must be plain integer text; if it is empty the count stays 0
					// and the first countdown tick shows the ended state.
					surplusSecondScr = Integer.parseInt(detailBean.surplus_time);
				}
				if (!TextUtils.isEmpty(detailBean.gid)) {
					// Click-log request tagged HTTP_USERLOG; handleErrorMessage ignores its
					// failures.
					paData.commonRequest(this, HTTP_USERLOG,ParamUtils.click_count(detailBean.gid, "1"));
				}
			}
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initView() {
		titleRelativeLayout = (RelativeLayout) findViewById(R.id.detail_title_relativeLayout);
		titleTextView = (TextView) findViewById(R.id.detail_title_textView);
		bottom_linearlayout_v2 = (RelativeLayout) findViewById(R.id.detail_bottom_linearlayout_v2);
		pb_progressBar = (ProgressBar) findViewById(R.id.pb_progressBar);
		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		View view1 = View.inflate(mContext, R.layout.detail_web_one, null);
		View view2 = View.inflate(mContext, R.layout.detail_web_two, null);
		rightInAnimation = AnimationUtils.loadAnimation(this, R.anim.right_in);
		rightOutAnimation = AnimationUtils
				.loadAnimation(this, R.anim.right_out);
		tv_tmall2hg_notic = (TextView) view2.findViewById(R.id.tv_tmall2hg_notic);
		surplusDateTextView = (TextView) view1.findViewById(R.id.detail_surplusDate_TextView);
		// 先清空
		surplusDateTextView.setText("");
		// view1 holds the countdown and view2 the bought-text notice; the flipper alternates
		// between these two children.
		viewFlipper.addView(view1);
		viewFlipper.addView(view2);
	
		
		// 下拉刷新WebView
		LoadingLayout.web_pull_ref_prompt = 0;
		// web_pull_ref_prompt is a static field of LoadingLayout, so setting it here affects that
		// shared state until onDestroy sets it to 8.
		pullToRefreshWebView = (PullToRefreshWebView) findViewById(R.id.detail_webView);
		webView = pullToRefreshWebView.getRefreshableView();
		pullToRefreshWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// The activity is the refresh listener (onRefresh below); it has to be registered here.
		pullToRefreshWebView.setOnRefreshListener(this);
		

		backward_imageView = (ImageView) findViewById(R.id.backward_imageView);
		forward_imageView = (ImageView) findViewById(R.id.forward_imageView);
		fav_imageView = (ImageView) findViewById(R.id.favor_imageView);
		share_imageView = (ImageView) findViewById(R.id.share_imageView);
		iv_comm_back = (ImageView) findViewById(R.id.iv_comm_back);
		iv_close = (ImageView) findViewById(R.id.iv_close);

		initViewError(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Without a connection the page is not requested; the refresh button or error area retries
		// the load later.
		if (LUtils.getNetState(mContext)) {// good net
			webView.loadUrl(detailBean.href);
		} else {
			showNoNetWorkView();
		}

		if (!TextUtils.isEmpty(detailBean.bought_text)) {
			tv_tmall2hg_notic.setText(detailBean.bought_text);
			// The panel rotation starts only when there is bought text to show in the second
			// panel.
			startSchedule();
		}

		// 按需隐藏收藏和分享
		if (detailBean.isHideFavAndShare) {
			titleRelativeLayout.setVisibility(View.GONE);
			bottom_linearlayout_v2.setVisibility(View.GONE);
			fav_imageView.setVisibility(View.INVISIBLE);
			share_imageView.setVisibility(View.INVISIBLE);
		}
		
		// 收藏按钮的图片状态
		setFavImage();
		
		titleTextView.setText("此商品来自" + detailBean.from_text);
		// Starts the countdown chain: each call shows the time and queues the next call one second
		// later.
		setSurplusTextView();

	}
	
	private ScheduledExecutorService scheduledThreadPool;// 自动切换
	Animation rightInAnimation,rightOutAnimation;
	private void startSchedule() {
		// The task only posts a message, so the panel flip itself runs on the main thread through
		// handler.
		scheduledThreadPool = Executors.newScheduledThreadPool(2);
		scheduledThreadPool.scheduleAtFixedRate(new Runnable() {

			@Override
			public void run() {
					handler.sendEmptyMessage(2);
			}
		}, 0, 3,TimeUnit.SECONDS);
	}

	private void closeThreadPool() {
		if (scheduledThreadPool != null) {
			// shutdownNow cancels the repeating task; clearing the field makes a second call a
			// no-op.
			scheduledThreadPool.shutdownNow();
			scheduledThreadPool = null;
		}
	}

	@Override
	protected void initListener() {
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// && binds tighter than ||, so a non-empty title is an error page if it has both
				// "404" and "Not", or has the Chinese "page not found" text; e.g. "404 Not Found"
				// hides the WebView.
				if (!TextUtils.isEmpty(title)
						&& (title.contains("404") && title.contains("Not") || title.contains("找不到网页"))) {
					webView.setVisibility(View.GONE);
					showWebErrorView("不好意思！我把这个页面弄丢了，稍后再试");
				} else {
					webView.setVisibility(View.VISIBLE);
					goneErrorView();
				}
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// At 100 both loading indicators are hidden; below that the bar is made visible
				// again if hidden and tracks the percentage.
				if (newProgress == 100) {
					goneLoadingView();
					pb_progressBar.setVisibility(View.GONE);
				} else {
					if (pb_progressBar.getVisibility() == View.GONE) {
						pb_progressBar.setVisibility(View.VISIBLE);
					}
					pb_progressBar.setProgress(newProgress);
				}
			}
		});

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Navigation buttons are refreshed only after each page finishes, when the
				// WebView's history is up to date.
				checkBackward();
				checkforward();
				customProgressDialog.dismiss();
				pb_progressBar.setVisibility(View.GONE);
				// Ends the pull-to-refresh animation whether the load came from a pull or not.
				pullToRefreshWebView.onRefreshComplete();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				customProgressDialog.dismiss();
				goneLoadingView();
				pullToRefreshWebView.onRefreshComplete();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Recorded before default handling so onRefresh reloads the page the user actually
				// navigated to.
				detailUrl = url;
				return super.shouldOverrideUrlLoading(view, url);
			}

		});

		backward_imageView.setOnClickListener(this);
		forward_imageView.setOnClickListener(this);
		fav_imageView.setOnClickListener(this);
		share_imageView.setOnClickListener(this);
		iv_comm_back.setOnClickListener(this);
		btn_refresh.setOnClickListener(this);
		error_framLayout.setOnClickListener(this);
		iv_close.setOnClickListener(this);
	}

	/**
	 * 检测回退和前进
	 */

	private void checkBackward() {
		// The close button only appears once there is history, because back alone then no longer
		// leaves the screen.
		if (webView.canGoBack()) {
			iv_close.setVisibility(View.VISIBLE);
			backward_imageView.setImageResource(R.drawable.web_backward);
		} else {
			iv_close.setVisibility(View.GONE);
			backward_imageView.setImageResource(R.drawable.web_backward_gray);
		}
	}

	private void checkforward() {
		if (webView.canGoForward()) {
			forward_imageView.setImageResource(R.drawable.web_forward);
		} else {
			forward_imageView.setImageResource(R.drawable.web_forward_gray);
		}
	}
	
	/**
	 * 收藏按钮的图片状态
	 */
	private void setFavImage() {
		// Maps isFav onto the two favourite drawables; called after every change to isFav.
		if (detailBean.isFav) {
			fav_imageView.setImageResource(R.drawable.web_favor_nor2);
		} else {
			fav_imageView.setImageResource(R.drawable.web_favor_sel2);
		}
	}

	/**
	 * 收藏按钮的作用
	 */
	private void favChange() {
		// Logged out: the toggle is applied and broadcast at once without waiting for any reply.
		if (App.currentUserBean == null) {// 用户未登录，收藏到本地
			AppUtil.operationCollect(this, fav);
			detailBean.isFav = !detailBean.isFav;
			setFavImage();
			// 广播收藏状态的变化
			Intent intent = new Intent();
			intent.putExtra("WebDetailBean", detailBean);
			intent.setAction(Const.BROADCAST_FAVORITE);
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		} else {// 用户登录，收藏到服务端
			// Logged in: isFav is not changed here; setAddFav or setDelFav flips it once the
			// server answers.
			if (detailBean.isFav) {// 若已收藏，则取消
				DelFav(detailBean);
			} else {// 若没有收藏，则收藏
				AddFav(detailBean);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.favor_imageView:
			favChange();
			break;
		case R.id.share_imageView:
			// Sharing needs a logged-in user; otherwise the login screen is opened with request
			// code 0.
			if (App.currentUserBean != null) {
				if (detailBean != null) {
					AppUtil.common_share_intent(this, detailBean.share_title,
							detailBean.share_desc, detailBean.share_pic,
							detailBean.share_url);
				}
			} else {
				Intent intent =new Intent(mContext,LoginActivityV2.class);
				startActivityForResult(intent, 0);
			}
			break;
		case R.id.iv_comm_back:
			// Back first walks the WebView history and only closes the screen when there is none
			// left.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}

			break;
		case R.id.btn_refresh:
		case R.id.home_error_frameLayout:
			// Reloads the original href, not detailUrl; with no network the loading and no-network
			// views are shown instead.
			if (LUtils.getNetState(mContext)) {
				webView.loadUrl(detailBean.href);
			} else {// no net
				showLoadingView();
				showNoNetWorkView();
			}
			break;
		case R.id.iv_close:
			finish();
			break;
		}
	}

	public final static int TIME_SURPLUS = 1000;// 剩余时间一秒变一次
	public final static int MSG_WHAT_SURPLUS = 1;

	@SuppressWarnings("deprecation")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Countdown tick posted by setSurplusTextView itself.
			case MSG_WHAT_SURPLUS:
				setSurplusTextView();
				break;
				// Panel flip posted every 3 seconds by the scheduled task from startSchedule.
				case 2:
					viewFlipper.setInAnimation(rightInAnimation);
					viewFlipper.setOutAnimation(rightOutAnimation);
					viewFlipper.showNext();
					break;
			default:
				break;
			}
		}
	};

	/**
	 * 显示剩余时间
	 */
	private void setSurplusTextView() {
		// Decrements before formatting, so a stored 90061 becomes 90060: 1 day, remainder 3660
		// gives 1 hour, remainder 60 gives 1 minute and 0 seconds.
		surplusSecondScr--;
		int surplusSecond = surplusSecondScr;
		day = surplusSecond / (24 * 60 * 60);
		surplusSecond = surplusSecond % (24 * 60 * 60);
		hour = surplusSecond / (60 * 60);
		surplusSecond = surplusSecond % (60 * 60);
		minute = surplusSecond / 60;
		second = surplusSecond % 60;
		if (surplusSecondScr > 0) {// 有剩余时间
			surplusDateTextView.setText(String.format("剩%d天%d小时%d分%d秒", day, hour,minute, second));
			// 不能在此sleep，会影响所有的Activity
			handler.removeMessages(MSG_WHAT_SURPLUS);
			handler.sendEmptyMessageDelayed(MSG_WHAT_SURPLUS, TIME_SURPLUS);
		} else {
			// No further tick is queued here, so the countdown chain stops once it reaches zero.
			surplusDateTextView.setText("已结束");
		}
	}

	/** 获得剩余时间 **/
	@SuppressWarnings("unused")
	private int getSurplusSecond(long endDateLong) {
		// Converts an end time in epoch milliseconds to whole seconds left, e.g. 5500 ms ahead
		// gives 5; a past end time gives 0.
		Date currentDate = new Date();
		long currentDateLong = currentDate.getTime();
		long surplusDateLong = 0;
		if (endDateLong > currentDateLong) {// 有剩余时间
			surplusDateLong = endDateLong - currentDateLong;
		}
		return (int) (surplusDateLong / 1000);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Sets the shared static prompt value that initView changed back to 8 as this screen goes
		// away.
		LoadingLayout.web_pull_ref_prompt = 8;
		closeThreadPool();
		// Removes a pending countdown tick so none is handled after destruction.
		handler.removeMessages(MSG_WHAT_SURPLUS);
	}

	/**
	 * Request tags routed through handleData and handleErrorMessage; they are separate from the
	 * Handler's message codes.
	 */
	private final static int HTTP_ADD_FAV = 2;// 添加收藏
	private final static int HTTP_DEL_FAV = 3;// 取消收藏

	@Override
	public void handleData(int tag, String response) {
		switch (tag) {
		case HTTP_DEL_FAV:
			// Server replies are handled here; failed requests arrive in handleErrorMessage
			// instead.
			setDelFav(response);
			break;
		case HTTP_ADD_FAV:
			setAddFav(response);
			break;
		default:
			break;
		}
	}
	
	private final static int HTTP_USERLOG= 0;

	@Override
	public void handleErrorMessage(int tag, String message) {
		switch (tag) {
		// Failed click logs are dropped silently; every other failed request shows the generic
		// network error.
		case HTTP_USERLOG:
			
			break;

		default:
			commMessageShow(this, 0, Constants.NET_ERROR);
			break;
		}
	}

	/** 添加商品到收藏夹中 **/
	public void AddFav(WebDetailBean search) {
		// A null bean sends no request, so the favourite state stays as it was.
		if (search != null) {
			data.commonRequest(this, HTTP_ADD_FAV,
					ParamUtils.SubmitAddCang(search.gid));
		}
	}

	/** 将商品从收藏夹删除 **/
	public void DelFav(WebDetailBean search) {
		if (search != null) {
			data.commonRequest(this, HTTP_DEL_FAV,
					ParamUtils.SubmitDeleteCang(search.gid));
		}
	}

	/***
	 * 取消收藏处理机制
	 */
	private void setDelFav(String response) {
		try {
			// Only err_code "0" counts as success; any other code shows the server message, and
			// parse failures are only printed.
			BaseModel mSubmitOrder = JSON.parseObject(response, BaseModel.class);
			if (mSubmitOrder != null) {
				String err_code = mSubmitOrder.getErr_code();
				String message = mSubmitOrder.getMessage();
				if (!TextUtils.isEmpty(err_code) && err_code.equals("0")) {
					// The state is cleared only after the server confirms, then the icon is
					// updated and other screens are told via the local broadcast.
					detailBean.isFav = false;

					AppUtil.common_start_intent(mContext, 4, "取消收藏成功");
					setFavImage();
					// 广播收藏状态的变化
					Intent intent = new Intent();
					intent.putExtra("WebDetailBean", detailBean);
					intent.setAction(Const.BROADCAST_FAVORITE);
					LocalBroadcastManager.getInstance(this).sendBroadcast(
							intent);
				} else {
					commErrorMessageShow(mContext, 4, message);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 添加收藏处理机制
	 */

	private void setAddFav(String response) {
		try {
			BaseModel mSubmitOrder = JSON.parseObject(response, BaseModel.class);
			if (mSubmitOrder != null) {
				String err_code = mSubmitOrder.getErr_code();
				String message = mSubmitOrder.getMessage();
				if (!TextUtils.isEmpty(err_code) && err_code.equals("0")) {
					AppUtil.common_start_intent(mContext, 4, "收藏成功");
					// Mirrors setDelFav: isFav becomes true, the icon is redrawn and the updated
					// bean is broadcast.
					detailBean.isFav = true;
					setFavImage();
					// 广播收藏状态的变化
					Intent intent = new Intent();
					intent.putExtra("WebDetailBean", detailBean);
					intent.setAction(Const.BROADCAST_FAVORITE);
					LocalBroadcastManager.getInstance(this).sendBroadcast(
							intent);
				} else {
					commErrorMessageShow(mContext, 4, message);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key follows the same history-first rule as iv_comm_back and is always
		// consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	


	@Override
	public void onRefresh(PullToRefreshBase<WebView> refreshView) {
		// 尚未跳转过链接时刷新初始页面
		webView.loadUrl(TextUtils.isEmpty(detailUrl) ? detailBean.href : detailUrl);
	}

}
