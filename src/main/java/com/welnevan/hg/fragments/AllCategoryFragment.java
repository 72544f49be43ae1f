/*
 * Builds the all-categories tab of the home screen. It is a list with four header views: an
 * auto-advancing banner, category buttons, six ad images and a coloured result count, with paged
 * product rows below them. initView asks ParseData for two things under different tags: tag 0 is
 * the banner, button and ad data, and tag 1 is one page of products. Both answers return through
 * handleData or handleErrorMessage, which route by tag to setAdData or setRecordListData. Loaded
 * rows pile up in searchs, and page, RefreshData and the load-more listener keep it in step with
 * the server's total_pages. bannerHandler moves the banner every five seconds unless isTouch is
 * set, and flushData swaps between two adapters according to the global AppUtil.LIST_VIEW_MODE.
 */
package com.welnevan.hg.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.app.core.configuration.Constants;
import com.app.core.configuration.ParamUtils;
import com.app.core.presenter.DataCallback;
import com.app.core.presenter.ParseData;
import com.app.core.presenter.ParseDataImpl;
import com.app.core.view.CustomViewPager;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.activities.HomeSignInActivity;
import com.welnevan.hg.activities.IntegrationActivity;
import com.welnevan.hg.activities.JiuKuaiJiuActivityV2;
import com.welnevan.hg.activities.LoginActivityV2;
import com.welnevan.hg.activities.MainActivity;
import com.welnevan.hg.activities.common.BrandWebViewActivity;
import com.welnevan.hg.adapter.HomeBannerViewPagerAdapter;
import com.welnevan.hg.adapter.HomeListAdapter;
import com.welnevan.hg.adapter.HomeListBigImageAdapter;
import com.welnevan.hg.eventbus.RefreshAllCategory;
import com.welnevan.hg.eventbus.RefreshAllCategoryOnResume;
import com.welnevan.hg.model.indexfocus.AdPic;
import com.welnevan.hg.model.indexfocus.BaseIndexFocus;
import com.welnevan.hg.model.indexfocus.ButtonIcon;
import com.welnevan.hg.model.indexfocus.IndexFocus;
import com.welnevan.hg.model.indexfocus.Slide;
import com.welnevan.hg.model.search.BaseSearch;
import com.welnevan.hg.model.search.Prompt;
import com.welnevan.hg.model.search.Search;
import com.welnevan.hg.model.search.SearchList;
import com.welnevan.hg.utils.AppUtil;
import com.welnevan.hg.utils.LUtils;
import com.welnevan.hg.view.CustomListView;
import com.welnevan.hg.view.CustomListView.OnListChangeViewListener;
import com.welnevan.hg.view.CustomListView.OnLoadMoreListener;
import com.welnevan.hg.view.CustomListView.OnPositionChangedListener;
import com.welnevan.hg.view.CustomListView.OnRefreshListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：全部分类，界面内容有：banner，分类，品牌，折扣，people，特卖
 */
public class AllCategoryFragment extends BaseFragment implements OnClickListener,
		OnTouchListener, OnPageChangeListener, DataCallback, OnPositionChangedListener {

	private static final String TAG = AllCategoryFragment.class.getSimpleName();

	/**
	 * Delay in milliseconds between automatic banner moves; it is also the wait after every
	 * lifecycle start or pager scroll-state change before the next move.
	 */
	private static final int TIME_BANNER = 5000;
	/**
	 * The only message code bannerHandler acts on; every sender removes pending copies first, so
	 * at most one tick waits in the queue.
	 */
	private static final int MSG_WHAT_BANNER = 100; // 轮播条

	private LinearLayout ll_page_info;
	private TextView tv_current_page;
	private TextView tv_total_page;

	private ImageView img_ret_top;// 返回顶部
	private ImageView img_list_mode;

	private CustomViewPager viewPager; // 轮播条
	private HomeBannerViewPagerAdapter viewPageAdapter; // 轮播条adapter

	private LinearLayout category_more;// 商品分类和特惠分类的"更多"
	private LinearLayout sign_in;// 签到
	/**
	 * 商品分类和特惠分类数据
	 */
	private LinearLayout home_category1, home_category2, home_category3, home_category4, home_category5_Linear;// 商品分类
	private ImageView home_category_imageView1, home_category_imageView2, home_category_imageView3,
			home_category_imageView4, home_category_imageView5;
	private TextView home_category_textView1, home_category_textView2, home_category_textView3,
			home_category_textView4, home_category_textView5;
	/**
	 * 品牌，折扣，people，特卖数据
	 */
	private ImageView iv_home_ad1, iv_home_ad2, iv_home_ad3, iv_home_ad4, iv_home_ad5, iv_home_ad6;

	private TextView recordCountTextView;
	private RadioGroup radioGroup; // 轮播条上的点

	private LayoutInflater inflater;
	private CustomListView customListView;// 万能列表
	private Button btn_refresh;// 重新加载
	private LinearLayout errorNetwork_LinearLayout;// 网络不稳定

	protected LinearLayout notData_LinearLayout;// 暂无记录
	private FrameLayout error_framLayout;// 暂无记录or网络不稳定
	private LinearLayout loading_LinearLayout;// 正在刷新数据
	private FrameLayout loading_frameLayout;

	private HomeListAdapter homeRecordListAdapter; // 首页一览 适配器
	private HomeListBigImageAdapter homeRecordListBigImageAdapter;// 首页一览 适配器（大图）

	private List<Slide> slide_list;// 轮播条数据
	private List<ButtonIcon> button_list;// 按钮数据
	private List<AdPic> ad_pic_list;// 图片数据

	private int mode;// listView 列表样式

	private int pageNo = 1;
	/**
	 * Set by getData and not cleared anywhere in this class, so it lets the loading overlay appear
	 * for the first request only.
	 */
	private boolean isRefresh;// 记录是否刷新数据
	/**
	 * Read by bannerHandler; while it is true a tick neither moves the banner nor re-posts itself,
	 * so the loop stays stopped until a pager scroll-state change or onStart posts a new message.
	 */
	private boolean isTouch;// 记录轮播条是否被触摸

	/**
	 * Saved by flushData before it swaps adapters, because setAdapter returns the list to its top
	 * and the old position must be restored afterwards.
	 */
	private int selectPosition = 0;// 记录显示页面 的第一个可视的位置

	/**
	 * Every row loaded so far, with pages appended in request order; the same list object is
	 * handed to whichever adapter is active, and only RefreshData empties it.
	 */
	private List<Search> searchs = new ArrayList<Search>();

	/**
	 * One-based number of the last page requested; the load-more listener raises it before asking
	 * and handleErrorMessage lowers it again when that request fails.
	 */
	private int page = 1;
	/**
	 * Sent as a string parameter with each list request.
	 */
	private String page_size = "12";

	/**
	 * Stays null until the first successful list response sets it, which keeps the load-more
	 * callback inert until then.
	 */
	private String total_pages;
	private String total_count;

	/**
	 * Sends every request; results come back to this fragment through the DataCallback methods,
	 * carrying the tag given at call time.
	 */
	private ParseData data = new ParseDataImpl();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the unregister in onDestroy; without it the onEvent methods below would
		// never be called.
		EventBus.getDefault().register(this);
	}

	/**
	 * Asks for page number page of the product list. It first re-enables load-more, which the
	 * listener switches off once the last page is reached.
	 */
	private void getData() {
		// 允许加载更多
		customListView.setCanLoadMore(true);
		if (LUtils.getNetState(fContext)) {
			if (!isRefresh) {// 没有刷新数据，才显示刷新动画
				isRefresh = true;
				loading_frameLayout.removeAllViews();
				loading_frameLayout.addView(loading_LinearLayout);
				loading_frameLayout.setVisibility(View.VISIBLE);
			}

			// Tag 1 marks the product-list request; its answer or error comes back under that tag,
			// so changing the number here means changing handleData and handleErrorMessage too.
			data.commonRequest(AllCategoryFragment.this, 1, ParamUtils.getIndexProductListParams(
					page + "", page_size));
		} else {
			// Offline, no request is sent and so no callback follows; the network-error view with
			// its retry button is the only feedback.
			error_framLayout.removeAllViews();
			error_framLayout.addView(errorNetwork_LinearLayout);
			error_framLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获取轮播条
	 */
	private void getAdData() {
		// Offline, the banner request is skipped silently and no error view is shown; the list
		// request made alongside it reports the connection state instead.
		if (LUtils.getNetState(fContext)) {
			data.commonRequest(AllCategoryFragment.this, 0, ParamUtils.getIndexfocusParams());
		}
	}

	/**
	 * 设置错误页面
	 */
	private void setErrorLayout() {
		// The shared message views are moved in and out of this frame, and a view can have only
		// one parent, so the frame is emptied before each addView.
		error_framLayout.removeAllViews();
		error_framLayout.addView(notData_LinearLayout);
		error_framLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Removing before posting keeps a single pending tick; the banner starts moving five
		// seconds after onStart.
		bannerHandler.removeMessages(MSG_WHAT_BANNER);
		bannerHandler.sendEmptyMessageDelayed(MSG_WHAT_BANNER, TIME_BANNER);

	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops auto-advance while the fragment is stopped; onStart arms it again.
		bannerHandler.removeMessages(MSG_WHAT_BANNER);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ends the EventBus registration made in onCreate, and the lines below release the
		// adapters' receivers and the local receiver registered in initUtils.
		EventBus.getDefault().unregister(this);
		if (homeRecordListAdapter != null) {
			homeRecordListAdapter.UnRegisterReciver();
		}
		if (homeRecordListBigImageAdapter != null) {
			homeRecordListBigImageAdapter.UnRegisterReciver();
		}
		if (changeListModeReceiver != null) {
			LocalBroadcastManager.getInstance(fContext).unregisterReceiver(changeListModeReceiver);
		}
	}

	@Override
	protected int getContentViewResourceId() {
		return R.layout.act_all_category_home;
	}

	@Override
	protected void initUtils() {
		IntentFilter intentFilter2 = new IntentFilter();
		// The same action the style button sends in initChangeMode, so this fragment also receives
		// its own broadcast.
		intentFilter2.addAction("com.welnevan.hg.broadcast");
		changeListModeReceiver = new HomeChangeListModeBroadcastReciver();
		LocalBroadcastManager.getInstance(fContext).registerReceiver(changeListModeReceiver,
				intentFilter2);
	}

	@Override
	protected void initView(View view) {
		ll_page_info = (LinearLayout) finder.find(R.id.ll_page_info);
		tv_current_page = (TextView) finder.find(R.id.tv_current_page);
		tv_total_page = (TextView) finder.find(R.id.tv_total_page);
		tv_current_page.setText("88");

		category_more = (LinearLayout) view.findViewById(R.id.category_more_LinearLayout);// 更多
		sign_in = (LinearLayout) view.findViewById(R.id.sign_in_LinearLayout);// 签到
		customListView = (CustomListView) view.findViewById(R.id.home_customListView1);
		img_ret_top = (ImageView) view.findViewById(R.id.img_ret_top);
		img_list_mode = (ImageView) view.findViewById(R.id.img_list_mode);
		customListView.setOnPositionChangedListener(this);

		inflater = LayoutInflater.from(fContext);
		// 1，加载列表中的轮播条
		View viewPagerLayout = inflater.inflate(R.layout.banner_page, null);
		// 设置轮播条高为宽的330/750
		viewPager = (CustomViewPager) viewPagerLayout.findViewById(R.id.viewpager_home);
		// Multiplying before dividing keeps integer precision: a 1080 px wide screen gives 1080 *
		// 330 / 750 = 475 px of banner height.
		viewPager.getLayoutParams().height = LUtils.getWidthPixels(fContext) * 330 / 750;
		// The four headers are added in this order, and each scrolls away with the product rows
		// beneath it.
		customListView.addHeaderView(viewPagerLayout);
		// 2，加载分类
		View viewCategoryLayout = inflater.inflate(R.layout.home_category, null);
		customListView.addHeaderView(viewCategoryLayout);
		// 3，加品牌，折扣，people，特卖
		View viewSubjectLayout = inflater.inflate(R.layout.home_subject_v2, null);
		customListView.addHeaderView(viewSubjectLayout);
		// 4，record count
		View viewRecordCountLayout = inflater.inflate(R.layout.frag_record, null);
		recordCountTextView = (TextView) viewRecordCountLayout.findViewById(R.id.txt_record_count);
		customListView.addHeaderView(viewRecordCountLayout);

		radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup_ad);
		initCategoryView(view); // 初始化分类
		initSubjectView(view); // 初始化：品牌，折扣，people，特卖

		// The order matters: initViewError and initList must run before getData, which shows the
		// loading or error frames and touches the list.
		initViewError(view); // 初始化错误视图样式

		initList();
		initChangeMode(view); // 切换显示样式

		getAdData(); // 获取轮播数据数据
		getData();// 商品列表 首页一览
	}

	/**
	 * 初始化错误视图样式
	 * 
	 * @param view
	 */
	private void initViewError(View view) {
		// 初始化刷新按钮，错误提示文字
		errorNetwork_LinearLayout = (LinearLayout) inflater.inflate(
				R.layout.error_network_instability, null);
		// The retry button inside the network-error view is handled in onClick together with a tap
		// on the error frame itself.
		btn_refresh = (Button) errorNetwork_LinearLayout.findViewById(R.id.btn_refresh);
		btn_refresh.setVisibility(View.VISIBLE);

		// 初始化加载中视图
		loading_LinearLayout = (LinearLayout) inflater.inflate(R.layout.loading_message, null);

		// 初始化暂无数据视图
		notData_LinearLayout = (LinearLayout) inflater.inflate(R.layout.message_not_data, null);

		// Both frames start without children; getData, setErrorLayout and the offline branch fill
		// them with one of the message views inflated above.
		error_framLayout = (FrameLayout) view.findViewById(R.id.home_error_frameLayout);
		loading_frameLayout = (FrameLayout) view.findViewById(R.id.home_loading_frameLayout);
	}

	/**
	 * 初始化列表
	 */
	private void initList() {
		// 设置适配器
		homeRecordListAdapter = new HomeListAdapter(fContext, bannerHandler);
		// Both adapters are built now so that flushData and setDataList can switch between them
		// without losing the rows; each receives bannerHandler.
		homeRecordListBigImageAdapter = new HomeListBigImageAdapter(fContext, bannerHandler);
		// Mode 0 attaches the item adapter and mode 1 the big-image adapter, and the toggle icon
		// is set to the style a tap would switch to.
		if (AppUtil.LIST_VIEW_MODE == 0) {
			// 设置样式为项显示样式
			img_list_mode.setImageResource(R.drawable.list_large_mode);
			customListView.setAdapter(homeRecordListAdapter);
		} else if (AppUtil.LIST_VIEW_MODE == 1) {
			// 设置样式为大图样式
			img_list_mode.setImageResource(R.drawable.list_item_mode);
			customListView.setAdapter(homeRecordListBigImageAdapter);
		}
	}

	/**
	 * 切换显示样式
	 * 
	 * @param view
	 */
	private void initChangeMode(View view) {
		customListView.setOnListChangeViewListener(new OnListChangeViewListener() {

			@Override
			public void ret_top(int mode) {
				// mode ==0 显示；mode==1隐藏
				if (mode == 0)
					img_ret_top.setVisibility(View.VISIBLE);
				else if (mode == 1)
					img_ret_top.setVisibility(View.INVISIBLE);
			}

			@Override
			public void change_mode(int mode) {
				// 切换样式键 mode ==0 显示；mode==1隐藏
				if (mode == 0)
					img_list_mode.setVisibility(View.VISIBLE);
				else if (mode == 1)
					img_list_mode.setVisibility(View.INVISIBLE);
			}

			@Override
			public void show_num(int mode) {
			}

			@Override
			public void show_scrollState(int scrollState) {
				// This is the same toggle as the scroll listener in initListener, driven by the
				// list's own states: 0 hides the page counter and 1 shows it, and other values
				// change nothing.
				if (scrollState == 0) {
					ll_page_info.setVisibility(View.GONE);
					img_ret_top.setVisibility(View.VISIBLE);
				} else if (scrollState == 1) {
					ll_page_info.setVisibility(View.VISIBLE);
					img_ret_top.setVisibility(View.GONE);
				}
			}
		});

		// 返回顶部事件
		img_ret_top.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				customListView.setSelection(0);
			}
		});

		// 切换样式事件
		img_list_mode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Starting in list mode (0), flushData(0, true) installs the big-image adapter and
				// writes 1 to the global mode. LocalBroadcastManager delivers the broadcast below
				// only after this handler returns. This fragment's own receiver therefore calls
				// flushData(1, false), which keeps the big-image style instead of flipping back.
				flushData(AppUtil.LIST_VIEW_MODE, true);
				Intent intent = new Intent();
				intent.setAction("com.welnevan.hg.broadcast");
				// Every receiver registered for this action re-applies the style that now sits in
				// AppUtil.LIST_VIEW_MODE.
				LocalBroadcastManager.getInstance(fContext).sendBroadcast(intent);

			}
		});

	}

	/**
	 * 初始化分类
	 * 
	 * @param view
	 */
	private void initCategoryView(View view) {
		home_category1 = (LinearLayout) view.findViewById(R.id.home_category1_Linear);
		home_category_imageView1 = (ImageView) home_category1
				.findViewById(R.id.home_category_imageView1);
		home_category_textView1 = (TextView) home_category1
				.findViewById(R.id.home_category_textView1);

		home_category2 = (LinearLayout) view.findViewById(R.id.home_category2_Linear);
		home_category_imageView2 = (ImageView) home_category2
				.findViewById(R.id.home_category_imageView2);
		home_category_textView2 = (TextView) home_category2
				.findViewById(R.id.home_category_textView2);

		home_category3 = (LinearLayout) view.findViewById(R.id.home_category3_Linear);
		home_category_imageView3 = (ImageView) home_category3
				.findViewById(R.id.home_category_imageView3);
		home_category_textView3 = (TextView) home_category3
				.findViewById(R.id.home_category_textView3);

		home_category4 = (LinearLayout) view.findViewById(R.id.home_category4_Linear);
		home_category_imageView4 = (ImageView) home_category4
				.findViewById(R.id.home_category_imageView4);
		home_category_textView4 = (TextView) home_category4
				.findViewById(R.id.home_category_textView4);

		home_category5_Linear = (LinearLayout) view.findViewById(R.id.home_category5_Linear);
		home_category_imageView5 = (ImageView) home_category5_Linear
				.findViewById(R.id.home_category_imageView5);
		home_category_textView5 = (TextView) home_category5_Linear
				.findViewById(R.id.home_category_textView5);

	}

	/**
	 * 初始化：品牌，折扣，people，特卖
	 * 
	 * @param view
	 */
	private void initSubjectView(View view) {
		iv_home_ad1 = (ImageView) view.findViewById(R.id.iv_home_ad1);
		iv_home_ad2 = (ImageView) view.findViewById(R.id.iv_home_ad2);
		iv_home_ad3 = (ImageView) view.findViewById(R.id.iv_home_ad3);
		iv_home_ad4 = (ImageView) view.findViewById(R.id.iv_home_ad4);
		iv_home_ad5 = (ImageView) view.findViewById(R.id.iv_home_ad5);
		iv_home_ad6 = (ImageView) view.findViewById(R.id.iv_home_ad6);

	}

	@Override
	protected void initListener() {
		// Reads views created in initView, so it depends on initView having run first; every view
		// given this listener is handled by onClick, which dispatches on the view id.
		category_more.setOnClickListener(this);
		sign_in.setOnClickListener(this);

		error_framLayout.setOnClickListener(this);
		home_category1.setOnClickListener(this);
		home_category2.setOnClickListener(this);
		home_category3.setOnClickListener(this);
		home_category4.setOnClickListener(this);
		home_category5_Linear.setOnClickListener(this);

		iv_home_ad1.setOnClickListener(this);
		iv_home_ad2.setOnClickListener(this);
		iv_home_ad3.setOnClickListener(this);
		iv_home_ad4.setOnClickListener(this);
		iv_home_ad5.setOnClickListener(this);
		iv_home_ad6.setOnClickListener(this);

		btn_refresh.setOnClickListener(this);

		viewPager.setOnPageChangeListener(this);
		// 下拉刷新
		customListView.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A pull reloads from page 1 and also fetches the banner, button and ad data
				// again.
				RefreshData();
				getAdData();// 轮播数据
			}
		});

		customListView.setOnLoadListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Until total_pages is known the callback does nothing. With total_pages "5" and
				// page 4, page becomes 5 and that page is requested. At page 5 the list stops
				// loading, hides its footer and disables load-more until the next getData turns it
				// on again.
				if (!TextUtils.isEmpty(total_pages)) {
					if (page < Integer.parseInt(total_pages)) {
						page++;
						getData();
					} else {
						customListView.onRefreshComplete();
						customListView.onLoadMoreComplete();
						customListView.setCanLoadMore(false);
						customListView.hiddFooterView();
					}
				}
			}
		});
		// 滑动列表
		customListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any state change, including the return to idle, hides the page counter and shows
				// the back-to-top button, and onScroll below reverses both while the list moves.
				ll_page_info.setVisibility(View.GONE);
				img_ret_top.setVisibility(View.VISIBLE);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// 目前显示的item

				ll_page_info.setVisibility(View.VISIBLE);
				img_ret_top.setVisibility(View.GONE);

				// firstVisibleItem counts the header views as well, so the number shown is a list
				// position rather than a product index.
				tv_current_page.setText(firstVisibleItem + "");
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 刷新数据
	 */
	private void RefreshData() {
		// page and searchs must be reset before getData, because setRecordListData appends each
		// answer to searchs; without clearing, a reload would repeat the rows.
		page = 1;
		searchs.clear();
		getData();
	}

	/**
	 * 轮播条圈点
	 * 
	 * @param count
	 */
	private void initPointView(int count) {
		// Rebuilds one dot per slide, each with weight 1 so they share the group's width evenly.
		// It then checks the first dot, which relies on the caller passing a count of at least
		// one.
		radioGroup.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(fContext);
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		params.weight = 1;
		RadioButton radioButton = null;
		for (int i = 0; i < count; i++) {
			radioButton = (RadioButton) inflater.inflate(R.layout.item_banner_point, null);
			radioGroup.addView(radioButton, params);
		}
		((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
		// A single slide has nothing to page between, so its lone dot is hidden.
		if(count == 1){
			radioGroup.setVisibility(View.GONE);
		} else {
			radioGroup.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Ids without a case here, such as the "more" layout, do nothing on click.
		switch (v.getId()) {


		case R.id.sign_in_LinearLayout:
			// 签到
			GoSignIn();
			break;
		case R.id.home_error_frameLayout:
		case R.id.btn_refresh:// 重新加载
			// With a connection, the error view is hidden and both the first product page and the
			// banner data are requested again. Offline, the progress dialog flashes for 200 ms as
			// feedback, nothing is requested and the error view stays.
			if (LUtils.getNetState(fContext)) {
				error_framLayout.setVisibility(View.GONE);
				RefreshData();
				getAdData();// 轮播数据
			} else {
				customProgressDialog.show();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						customProgressDialog.dismiss();
					}
				}, 200);
			}
			break;
			case R.id.home_category1_Linear: {
				// 9块9包邮
				Intent intent = new Intent(fContext, JiuKuaiJiuActivityV2.class);
				intent.putExtra("index_type", "jiukuaijiu");
				intent.putExtra("category_name", "9块9包邮");
				startActivity(intent);
				break;
			}

			case R.id.home_category2_Linear: {
				// 1折特卖
				Intent intent = new Intent(fContext, JiuKuaiJiuActivityV2.class);
				intent.putExtra("index_type", "yizhetemai");
				intent.putExtra("category_name", "1折特卖");
				startActivity(intent);
				break;
			}

			case R.id.home_category3_Linear:
				// 分类
				MainActivity.mHandler.sendEmptyMessage(200); // 切换到分类
				break;
			case R.id.home_category4_Linear: {
				//明日预告
				Intent intent = new Intent(fContext, BrandWebViewActivity.class);
				intent.putExtra(Constants.COMM_WEBVIEW, "http://m.shop.example/html5/preview.html");
				intent.putExtra("category_name", "明日预告");
				startActivity(intent);
				break;
			}
		case R.id.iv_home_ad1:
		case R.id.iv_home_ad2:
		case R.id.iv_home_ad3:
		case R.id.iv_home_ad4:
		case R.id.iv_home_ad5:
		case R.id.iv_home_ad6: {
			// 品牌，折扣，people，特卖
			AdPic adPic = (AdPic) v.getTag();
			if (adPic != null && !TextUtils.isEmpty(adPic.getHref())) {
				Intent intent = new Intent(fContext, BrandWebViewActivity.class);
				intent.putExtra(Constants.P_ID, adPic.getPic_url());
				intent.putExtra(Constants.COMM_WEBVIEW, adPic.getHref());
				intent.putExtra("category_name", adPic.getHref_title());
				startActivity(intent);
			}
			break;
		}
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result code falls to default and returns, so the login screen that GoSignIn starts
		// for a result triggers no follow-up here.
		switch (resultCode) {
		default:
			return;
		}
	}

	public void onEvent(RefreshAllCategory event) {
	}

	/**
	 * Delivered through the EventBus registration from onCreate; it jumps the list back to its
	 * first row and asks for a new layout pass, and the null check covers an event that arrives
	 * before initView.
	 */
	public void onEvent(RefreshAllCategoryOnResume event) {
		if (customListView != null) {
			customListView.setSelection(0);
			customListView.requestLayout();
		}
	}

	/**
	 * 这里处理轮播条的变化
	 * 
	 * @param arg0
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {
		// isTouch is true only while the user drags; both idle and settling clear it, so the
		// banner may move again once a swipe lets go.
		switch (arg0) {
		case ViewPager.SCROLL_STATE_DRAGGING:
			isTouch = true;
			break;
		case ViewPager.SCROLL_STATE_IDLE:
			isTouch = false;
			break;
		case ViewPager.SCROLL_STATE_SETTLING:
			isTouch = false;
			break;

		default:
			break;
		}
		// Each state change cancels the pending tick and schedules a new one. The next automatic
		// move therefore comes five seconds after the last interaction, and a loop that
		// bannerHandler dropped while isTouch was true starts again.
		bannerHandler.removeMessages(MSG_WHAT_BANNER);
		bannerHandler.sendEmptyMessageDelayed(MSG_WHAT_BANNER, TIME_BANNER);

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * 这里处理轮播条的圈点
	 * 
	 * @param position
	 */
	@Override
	public void onPageSelected(int position) {
		// Checking the dot at the same index keeps the group's single selection in step with the
		// banner; the null check covers a page index that has no matching dot.
		RadioButton radioButton = ((RadioButton) radioGroup.getChildAt(position));
		if (radioButton != null) {
			radioButton.setChecked(true);
		}
	}

	/**
	 * 触摸轮播条
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Follows the finger on a pager: a press sets isTouch so pending ticks skip the move, and
		// release or cancel clears it.
		if (v instanceof ViewPager) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				isTouch = true;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				isTouch = false;
				break;
			}
		}
		// Returning true marks every event as consumed for any view this listener is attached to.
		return true;
	}

	private static final int TAG_INTENT_CATEGORY_REQUEST = 101;// 商品分类

	// 轮播
	@SuppressLint("HandlerLeak")
	private Handler bannerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MSG_WHAT_BANNER:
				if (viewPageAdapter != null) {
					int lenght = viewPageAdapter.getCount();
					if (!isTouch && lenght > 0) {
						// With three slides and the current item at 2, (2 + 1) % 3 = 0 wraps back
						// to the first slide. The length check avoids a modulo by zero before any
						// slides exist.
						viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % lenght);
						// Only this branch re-posts the tick, so a tick that finds isTouch set, or
						// no slides, ends the loop.
						bannerHandler.removeMessages(MSG_WHAT_BANNER);
						bannerHandler.sendEmptyMessageDelayed(MSG_WHAT_BANNER, TIME_BANNER);
					}
				}
				break;
			}
		}
	};

	/**
	 * 设置分类数据-图片和文字
	 * 
	 * @param title
	 * @param imageUrl
	 * @param categoryTitleTextView
	 * @param categoryImageView
	 */
	private void setCategoryDataImageAndText(String title, String imageUrl,
			TextView categoryTitleTextView, ImageView categoryImageView) {
		// An empty title or URL leaves the slot's earlier text or image as it was instead of
		// blanking it.
		if (!TextUtils.isEmpty(title)) {
			categoryTitleTextView.setText(title);
		}
		if (!TextUtils.isEmpty(imageUrl)) {
			// The null placeholders show nothing while loading or after a failure, and images are
			// cached in memory and on disk so repeated refreshes reuse them.
			ImageLoader.getInstance().displayImage(
					imageUrl,
					categoryImageView,
					new DisplayImageOptions.Builder().showImageOnLoading(null)
							.showImageForEmptyUri(null).showImageOnFail(null).cacheInMemory(true)
							.cacheOnDisk(true).build());
		}
	}

	/**
	 * 设置品牌，折扣，people，特卖数据-图片
	 * 
	 * @param imageUrl
	 * @param subjectImageView
	 */
	private void setSubjectDataImage(String imageUrl, ImageView subjectImageView) {
		if (!TextUtils.isEmpty(imageUrl)) {
			ImageLoader.getInstance().displayImage(
					imageUrl,
					subjectImageView,
					new DisplayImageOptions.Builder().showImageOnLoading(null)
							.showImageForEmptyUri(null).showImageOnFail(null).cacheInMemory(true)
							.cacheOnDisk(true).build());
		}
	}

	private void setAdData(String jsonResult) {
		try {
			// Only a response whose err_code is exactly "0" and whose data is present changes the
			// screen. A malformed body throws JSONException, which is printed and leaves the
			// previous banner, buttons and ads in place.
			BaseIndexFocus baseIndexFocus = JSON.parseObject(jsonResult, BaseIndexFocus.class);
			if (baseIndexFocus != null) {
				String err_code = baseIndexFocus.getErr_code();
				if (!TextUtils.isEmpty(err_code) && err_code.equals("0")) {// 成功
					IndexFocus data = baseIndexFocus.getData();
					if (data != null) {
						slide_list = data.getSlide_list();
						button_list = data.getButton_list();
						ad_pic_list = data.getAd_pic_list();

						/* 轮播条 */
						if (slide_list != null && slide_list.size() > 0) {
							// A fresh adapter and dot row are built for every successful response.
							// The offscreen limit equal to the slide count keeps every banner page
							// alive, and the timer restarts, so the first move comes five seconds
							// after new slides appear.
							viewPageAdapter = new HomeBannerViewPagerAdapter(fContext);
							viewPageAdapter.setDataList(slide_list);
							initPointView(slide_list.size());
							viewPager.setOffscreenPageLimit(slide_list.size());
							viewPager.setAdapter(viewPageAdapter);
							bannerHandler.removeMessages(MSG_WHAT_BANNER);
							bannerHandler.sendEmptyMessageDelayed(MSG_WHAT_BANNER,
									TIME_BANNER);
						}

						/* 分类数据-图片和文字 */
						if (button_list != null && button_list.size() > 0) {
							// category1 category2 category3 category4
							// 只取4项有效数据

							for (int i = 0; i < button_list.size(); i++) {
								ButtonIcon button = button_list.get(i);
								if (button != null) {
									// Entries are matched to the first four category slots by
									// index; a null entry leaves its slot unchanged and entries
									// past index 3 are ignored.
									switch (i) {
									case 0:
										setCategoryDataImageAndText(button.getHref_title(),
												button.getPic_url(), home_category_textView1,
												home_category_imageView1);
										break;
									case 1:
										setCategoryDataImageAndText(button.getHref_title(),
												button.getPic_url(), home_category_textView2,
												home_category_imageView2);
										break;
									case 2:
										setCategoryDataImageAndText(button.getHref_title(),
												button.getPic_url(), home_category_textView3,
												home_category_imageView3);
										break;
									case 3:
										setCategoryDataImageAndText(button.getHref_title(),
												button.getPic_url(), home_category_textView4,
												home_category_imageView4);
										break;
									}
								}

							}

						}

						/* 品牌，折扣，people，特卖数据-图片 */
						if (ad_pic_list != null && ad_pic_list.size() > 0) {
							// 取6块有效数据
							for (int i = 0; i < ad_pic_list.size(); i++) {
								AdPic adPic = ad_pic_list.get(i);
								if (adPic != null) {
									switch (i) {
									case 0:
										// Each of the first six entries fills one ad image and
										// becomes its tag, which onClick reads to open the entry's
										// href; further entries are ignored.
										iv_home_ad1.setTag(adPic);
										setSubjectDataImage(adPic.getPic_url(), iv_home_ad1);
										break;
									case 1:
										iv_home_ad2.setTag(adPic);
										setSubjectDataImage(adPic.getPic_url(), iv_home_ad2);
										break;
									case 2:
										iv_home_ad3.setTag(adPic);
										setSubjectDataImage(adPic.getPic_url(), iv_home_ad3);
										break;
									case 3:
										iv_home_ad4.setTag(adPic);
										setSubjectDataImage(adPic.getPic_url(), iv_home_ad4);
										break;
									case 4:
										iv_home_ad5.setTag(adPic);
										setSubjectDataImage(adPic.getPic_url(), iv_home_ad5);
										break;
									case 5:
										iv_home_ad6.setTag(adPic);
										setSubjectDataImage(adPic.getPic_url(), iv_home_ad6);
										break;
									}
								}
							}
						}
					}

				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setRecordListData(String jsonResult) {
		BaseSearch baseSearch;
		try {
			// Any exception while reading the answer is caught below and shows the no-data view in
			// place of the list. One example is a colour string that Color.parseColor rejects.
			baseSearch = JSON.parseObject(jsonResult, BaseSearch.class);
			if (baseSearch != null) {
				String err_code = baseSearch.getErr_code();
				if (!TextUtils.isEmpty(err_code) && err_code.equals("0")) {// 成功加载数据
					SearchList data = baseSearch.getData();
					total_pages = data.getTotal_pages();
					total_count = data.getTotal_count();

					List<Prompt> total_count_prompt = data.getTotal_count_prompt();

					String word_1 = null;
					String word_2 = null;
					String word_3 = null;
					String color_1 = null;
					String color_2 = null;
					String color_3 = null;
					// The count from the latest successful page is also copied into the App-wide
					// total_count field.
					App.total_count = total_count;
					// Indexes 0, 1 and 2 are read, so the count line is set only when the prompt
					// has at least three entries.
					if (total_count_prompt != null && total_count_prompt.size() >= 3) {
						word_1 = total_count_prompt.get(0).getWords();
						color_1 = total_count_prompt.get(0).getColor();

						word_2 = total_count_prompt.get(1).getWords();
						color_2 = total_count_prompt.get(1).getColor();

						word_3 = total_count_prompt.get(2).getWords();
						color_3 = total_count_prompt.get(2).getColor();

					// The count line is three words, each drawn in its own colour. For "Found ",
					// "120" and " items", tips has length 15, and the spans cover 0 to 6 in
					// color_1, 6 to 9 in color_2 and 9 to 15 in color_3. The ranges do not
					// overlap, so the order in which they are set does not matter.
					String tips = word_1 + word_2 + word_3;

					SpannableString spannableString = new SpannableString(tips);
					ForegroundColorSpan color_spans2 = new ForegroundColorSpan(Color.parseColor(color_2));
					spannableString.setSpan(color_spans2, word_1.length(), word_1.length() + word_2.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					ForegroundColorSpan color_spans1 = new ForegroundColorSpan(Color.parseColor(color_1));
					spannableString.setSpan(color_spans1, 0, word_1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					ForegroundColorSpan color_spans3 = new ForegroundColorSpan(Color.parseColor(color_3));
					spannableString.setSpan(color_spans3, word_1.length() + word_2.length(), tips.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					recordCountTextView.setText(spannableString);
					}

					if (data != null) {
						List<Search> list = data.getList();
						// Each successful page is appended to the rows already held, so the
						// adapters always receive the whole list from page 1 onward.
						searchs.addAll(list);
						// 数据
						if (searchs != null && searchs.size() > 0) {
							setDataList(searchs);
						} else {
							// With no rows at all, the footer is hidden rather than left showing
							// under an empty list.
							customListView.hiddFooterView();
						}
					}
				} else {// 加载数据失败
					// A non-"0" err_code replaces the list area with the no-data view.
					setErrorLayout();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			setErrorLayout();
		}
	}

	/**
	 * 设置首页一览列表数据
	 * 
	 * @param parameters
	 */
	private void setDataList(List<Search> parameters) {

		// Handing over the same searchs list and notifying shows appended rows without resetting
		// the scroll position; a new adapter is built and attached only when its field is still
		// null.
		if (AppUtil.LIST_VIEW_MODE == 0) // 显示样式为列表模式
		{
			if (homeRecordListAdapter == null) {
				homeRecordListAdapter = new HomeListAdapter(fContext, bannerHandler);
				homeRecordListAdapter.setDataList(parameters);
				customListView.setAdapter(homeRecordListAdapter);
			} else {
				homeRecordListAdapter.setDataList(parameters);
				homeRecordListAdapter.notifyDataSetChanged();
			}
		} else if (AppUtil.LIST_VIEW_MODE == 1)// 显示样式为大图模式
		{
			if (homeRecordListBigImageAdapter == null) {
				homeRecordListBigImageAdapter = new HomeListBigImageAdapter(fContext,
						bannerHandler);
				homeRecordListBigImageAdapter.setDataList(parameters);
				customListView.setAdapter(homeRecordListBigImageAdapter);
			} else {
				homeRecordListBigImageAdapter.setDataList(parameters);
				homeRecordListBigImageAdapter.notifyDataSetChanged();
			}
		}
	}

	/******************************************************************************************
	 * 广播接收器，更改列表显示样式
	 *******************************************************************************************/
	public BroadcastReceiver changeListModeReceiver;

	/**
	 * 广播接收器 显示列表方式：列表模式，大图模式
	 * 
	 */
	class HomeChangeListModeBroadcastReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Re-applies the global style without flipping it, so every receiver of the broadcast,
			// this fragment included, ends up on the style the sender chose.
			flushData(AppUtil.LIST_VIEW_MODE, false);
		}
	}

	private void flushData(int mode, boolean inverse) {
		// The first visible position is read only when the list has laid out children; otherwise
		// the last saved selectPosition is reused.
		if (customListView.getChildCount() > 0) {
			selectPosition = customListView.getFirstVisiblePosition();
		}
		// Recreates either adapter if it is missing, so both branches below can rely on both of
		// them.
		if (homeRecordListBigImageAdapter == null) {
			homeRecordListBigImageAdapter = new HomeListBigImageAdapter(fContext, bannerHandler);
		}
		if (homeRecordListAdapter == null) {
			homeRecordListAdapter = new HomeListAdapter(fContext, bannerHandler);
		}

		// 原当前样式为列表模式
		if (mode == 0) {
			// mode is the style in force at the call. With inverse true, from the style button, it
			// switches to the other adapter and writes the new value to AppUtil.LIST_VIEW_MODE;
			// with inverse false, from the receiver, it re-applies the given mode. Every branch
			// swaps the adapter, updates the toggle icon and restores selectPosition.
			if (inverse) { // 设置全局样式
				homeRecordListBigImageAdapter.setDataList(searchs);
				customListView.setAdapter(homeRecordListBigImageAdapter);
				homeRecordListBigImageAdapter.notifyDataSetChanged();
				img_list_mode.setImageResource(R.drawable.list_item_mode);
				customListView.setSelection(selectPosition);
				AppUtil.LIST_VIEW_MODE = 1;
			} else {
				// 设置单独页面样式
				homeRecordListAdapter.setDataList(searchs);
				customListView.setAdapter(homeRecordListAdapter);
				homeRecordListAdapter.notifyDataSetChanged();
				img_list_mode.setImageResource(R.drawable.list_large_mode);
				customListView.setSelection(selectPosition);
				AppUtil.LIST_VIEW_MODE = 0;
			}

		}

		// 原当前样式为大图模式
		if (mode == 1) {
			if (inverse) { // 设置全局样式
				homeRecordListAdapter.setDataList(searchs);
				customListView.setAdapter(homeRecordListAdapter);
				homeRecordListAdapter.notifyDataSetChanged();
				img_list_mode.setImageResource(R.drawable.list_large_mode);
				customListView.setSelection(selectPosition);
				AppUtil.LIST_VIEW_MODE = 0;
			} else {
				// 设置单独页面样式
				homeRecordListBigImageAdapter.setDataList(searchs);
				customListView.setAdapter(homeRecordListBigImageAdapter);
				homeRecordListBigImageAdapter.notifyDataSetChanged();
				img_list_mode.setImageResource(R.drawable.list_item_mode);
				customListView.setSelection(selectPosition);
				AppUtil.LIST_VIEW_MODE = 1;
			}
		}

	}

	/**
	 * 签到
	 */
	private void GoSignIn() {
		// A non-null App.currentUserBean opens the sign-in screen directly.
		if (App.currentUserBean != null) {
			// 已经登录
			intent = new Intent(fContext, HomeSignInActivity.class);
			startActivity(intent);
		} else {
			intent = new Intent(fContext, LoginActivityV2.class);
			// Without a current user the login screen is opened for a result, with request code 0,
			// and onActivityResult ignores it.
			startActivityForResult(intent, 0);
		}
	}

	/**
	 * 积分有奖
	 */
	private void GoIntegralAward() {
		intent = new Intent(fContext, IntegrationActivity.class);
		startActivity(intent);
	}

	@Override
	public void handleData(int tag, String response) {
		// Both overlays are hidden for either tag, so a banner answer also removes the loading
		// overlay shown by getData.
		error_framLayout.setVisibility(View.GONE);
		loading_frameLayout.setVisibility(View.GONE);
		switch (tag) {
		case 0:
			setAdData(response);
			break;
		case 1:
			// The list's refresh and load-more states end before parsing, so they end even when
			// parsing falls into its error path.
			customListView.onRefreshComplete();
			customListView.onLoadMoreComplete();
			setRecordListData(response);
			break;
		}

	}

	@Override
	public void handleErrorMessage(int tag, String message) {
		error_framLayout.setVisibility(View.GONE);
		loading_frameLayout.setVisibility(View.GONE);
		switch (tag) {
		case 1:
			// Only list failures (tag 1) show the no-data view; a failed banner request just hides
			// the overlays and leaves the old banner.
			setErrorLayout();
			customListView.onRefreshComplete();
			customListView.onLoadMoreComplete();
			// This undoes the load-more increment so the same page is asked for again. A failed
			// request for page 3 leaves page at 2, and the next load-more asks for 3 again; page
			// never drops below 1.
			if (page > 1) {
				page--;
			}
			break;
		}
	}

	@Override
	public void onPositionChanged(CustomListView listView, int position) {
	}
}
