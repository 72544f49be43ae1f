/*
 * Runs a product home screen: a list whose header rows hold an auto-advancing banner, four feature
 * shortcuts and four category tabs, followed by a paged product list for the selected tab. Each
 * request here goes through psData.commonRequest with an integer index, and handleData or
 * handleErrorMessage dispatch on it: 0 is banner and shortcut data, 2 to 4 prefetch page 1 of tabs
 * 1 to 3 into the maps cache, and 7 plus the tab index is a list page for that tab. Responses for
 * a tab that is no longer selected are dropped. page, total_pages and is_clear decide whether a
 * page replaces or extends the shown rows. The row layout switches between two adapters through
 * the static list_mode, and a local broadcast carries the switch to other receivers.
 */
package com.welnevan.hg.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.app.core.util.ImageUtils;
import com.app.core.util.ScreenUtils;
import com.app.core.view.CustomViewPager;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.activities.BaseActivity;
import com.welnevan.hg.activities.common.CommWebViewActivity;
import com.welnevan.hg.adapter.HomeBannerViewPagerAdapter;
import com.welnevan.hg.adapter.HomeListAdapter;
import com.welnevan.hg.adapter.HomeListBigImageAdapter;
import com.welnevan.hg.eventbus.IndexCategoryTitle;
import com.welnevan.hg.eventbus.RefreshAllCategoryOnResume;
import com.welnevan.hg.model.indexfocus.BaseIndexFocus;
import com.welnevan.hg.model.indexfocus.ButtonIcon;
import com.welnevan.hg.model.indexfocus.IndexFocus;
import com.welnevan.hg.model.indexfocus.Slide;
import com.welnevan.hg.model.search.BaseSearch;
import com.welnevan.hg.model.search.Search;
import com.welnevan.hg.model.search.SearchList;
import com.welnevan.hg.utils.AppUtil;
import com.welnevan.hg.utils.LUtils;
import com.welnevan.hg.view.CustomListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类目录Fragment
 */
public class AllCategoryIndexFragment2 extends BaseFragment implements View.OnClickListener, View.OnTouchListener,ViewPager.OnPageChangeListener,
		DataCallback, CustomListView.OnPositionChangedListener {
	private LayoutInflater inflater;
	private CustomViewPager viewPager;
	private RadioGroup radioGroup;
	private HomeBannerViewPagerAdapter viewPageAdapter;
	/**
	 * Set while the user drags the banner; bannerHandler neither advances nor reschedules while it
	 * is true, so onPageScrollStateChanged has to restart the loop.
	 */
	private boolean isTouch;
	/**
	 * Delay in milliseconds between automatic banner steps, and the wait after any banner
	 * scroll-state change before stepping resumes.
	 */
	private static final int TIME_BANNER = 5000;
	private static final int MSG_WHAT_BANNER = 100;

	private List<Slide> slide_list;

	private HomeListAdapter homeRecordListAdapter;
	private CustomListView customListView;
	private HomeListBigImageAdapter homeRecordListBigImageAdapter;

	private TextView tv_100;
	private TextView tv_limit_sale;
	private TextView tv_pinkage;
	private TextView tv_qc;

	private LinearLayout ll_100;
	private LinearLayout ll_limit_sale;
	private LinearLayout ll_pinkage;
	private LinearLayout ll_qc;

	private ImageView iv_100;
	private ImageView iv_pinkage;
	private ImageView iv_limit_sale;
	private ImageView iv_qc;

	/**
	 * Selected tab, 0 to 3. List requests use index_category + 7 as their request index, so tab 0
	 * is 7 and tab 3 is 10, and setRecordListData subtracts 7 to match a response to its tab.
	 */
	private int index_category;
	/**
	 * Tab whose rows are shown; it starts at 0 like index_category, so tapping the first tab
	 * before any other changes nothing.
	 */
	private int index_category_old;

	// 暂存列表首个可见位置
	private int selectPosition=0;

	private List<Search> searchs=new ArrayList<Search>();

	/**
	 * One-based page of the current tab; reset to 1 on refresh or tab change, raised by load-more
	 * and stepped back if that load fails.
	 */
	private int page=1;

	/**
	 * Page count text from the last accepted list response; null until one arrives, which keeps
	 * load-more from doing anything.
	 */
	private String total_pages;

	/**
	 * Becomes true after the first non-empty list page; from then on list failures show a message
	 * instead of replacing the list with the no-network view.
	 */
	private boolean req_success;

	/**
	 * Lets init_data show the loading view on its first call only; later calls skip it.
	 */
	private boolean isRefresh;

	private ImageView img_ret_top;
	private ImageView img_list_mode;

	private LinearLayout ll_mode;

	private LinearLayout ll_page_info;
	private TextView tv_current_page;
	private TextView tv_total_page;

	/**
	 * Row layout shared by every instance: 0 uses HomeListAdapter, 1 uses HomeListBigImageAdapter.
	 * Being static, a change made in one instance is what the broadcast receivers of the others
	 * reapply.
	 */
	public static int list_mode;

	/**
	 * Rows per page used by show_num: 12 in mode 0 and 6 in mode 1, kept in step with list_mode
	 * wherever the adapter changes.
	 */
	private int page_item=6;

	private IndexCategoryTitle categoryTitle;

	/**
	 * Per-tab product cache keyed by tab index 0 to 3, filled by prefetch and by list responses so
	 * a tab switch can show rows at once.
	 */
	private Map<Integer, List<Search>> maps;

	public BroadcastReceiver changeListModeReceiver;

	// 分类标识
	private LinearLayout ll_product_title1;
	private LinearLayout ll_product_title2;
	private LinearLayout ll_product_title3;
	private LinearLayout ll_product_title4;

	private ImageView tv_product_title1;
	private ImageView tv_product_title2;
	private ImageView tv_product_title3;
	private ImageView tv_product_title4;

	/**
	 * Set by the mode button just before it broadcasts, so this instance's own receiver skips the
	 * broadcast it caused and clears the flag.
	 */
	private boolean isFlushed;
	private LinearLayout category_more;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A default IndexCategoryTitle is used until an event delivers one; the EventBus
		// registration made here is undone in onDestroy.
		categoryTitle = new IndexCategoryTitle();
		EventBus.getDefault().register(this);
		list_mode = AppUtil.LIST_VIEW_MODE;
		maps = new HashMap<Integer, List<Search>>();
	}

	/**
	 * 产品数据加载
	 */
	private void init_data() {
		// Re-enables load-more, which the last-page branch of onLoadMore turns off.
		customListView.setCanLoadMore(true);
		if (!isRefresh) {
			isRefresh = true;
			showLoadingView();
		}
		// Tab 3 uses a different parameter builder with the page as text; tabs 0 to 2 pass
		// index_category + 1 as the search's third argument, e.g. tab 1 sends 2. Both ask for 12
		// items under request index index_category + 7.
		if (index_category == 3) {
			psData.commonRequest(this,
					index_category + 7,
					ParamUtils.getIndexProductListParams(page + "",
							"12"));
		} else {
			psData.commonRequest(this, index_category + 7, ParamUtils.get_search(page, 12,
					index_category + 1));
		}
	}

	/**
	 * 广告数据加载
	 */
	private void getAdData() {
		// Sends the banner request only when LUtils reports a network; otherwise nothing is sent
		// and the current banner stays.
		if (LUtils.getNetState(fContext)) {
			psData.commonRequest(this, 0, ParamUtils.getIndexfocusParams());
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Removing any pending step first keeps a return to the fragment from leaving two timers
		// running.
		bannerHandler.removeMessages(MSG_WHAT_BANNER);
		bannerHandler.sendEmptyMessageDelayed(MSG_WHAT_BANNER, TIME_BANNER);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops auto-advance while the fragment is stopped; onStart restarts it.
		bannerHandler.removeMessages(MSG_WHAT_BANNER);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the EventBus registration, both adapters' receivers and the list-mode receiver so
		// none of them reaches a destroyed fragment.
		EventBus.getDefault().unregister(this);
		if (homeRecordListAdapter != null) {
			homeRecordListAdapter.UnRegisterReciver();
		}
		if (homeRecordListBigImageAdapter != null) {
			homeRecordListBigImageAdapter.UnRegisterReciver();
		}
		if (changeListModeReceiver != null) {
			LocalBroadcastManager.getInstance(fContext).unregisterReceiver(
					changeListModeReceiver);
		}
	}

	@Override
	protected int getContentViewResourceId() {
		return R.layout.act_all_category_home;
	}

	@Override
	protected void initUtils() {
		// Listens for the same action string the mode button sends in initChangeMode; both sides
		// have to use the same action.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.welnevan.hg.broadcast");
		changeListModeReceiver = new HomeChangeListModeBroadcastReciver();
		LocalBroadcastManager.getInstance(fContext).registerReceiver(
				changeListModeReceiver, myIntentFilter);
	}

	@Override
	protected void initView(View v) {

		ll_mode = (LinearLayout) finder.find(R.id.ll_mode);

		ll_page_info = (LinearLayout) finder.find(R.id.ll_page_info);

		tv_current_page = (TextView) finder.find(R.id.tv_current_page);
		tv_total_page = (TextView) finder.find(R.id.tv_total_page);
		//添加“更多”按钮
		category_more = (LinearLayout) finder.find(R.id.category_more_LinearLayout);
		
		customListView = (CustomListView) finder
				.find(R.id.home_customListView1);

		img_ret_top = (ImageView) finder.find(R.id.img_ret_top);
		img_list_mode = (ImageView) finder.find(R.id.img_list_mode);

		customListView.setOnPositionChangedListener(this);
		inflater = LayoutInflater.from(fContext);

		// 使用ListView的headerView方式，并不是向listView中加入一个View
		View view2 = inflater.inflate(R.layout.banner_page, null);
		viewPager = (CustomViewPager) view2.findViewById(R.id.viewpager_home);
		// The banner keeps a 750:330 ratio of the screen width; e.g. 1080 px wide gives 1080 * 330
		// / 750 = 475 px after integer division.
		viewPager.getLayoutParams().height = LUtils.getWidthPixels(fContext)
				* 330 / 750;
		// Headers are added in the order banner, feature shortcuts, category tabs, all before
		// initList sets the adapter.
		customListView.addHeaderView(view2);
		
		init_feature();
		init_product_title();

		radioGroup = (RadioGroup) finder.find(R.id.radioGroup_ad);
		initViewError(getActivity());

		initList();
		initChangeMode(v);

		// Starts the banner request, page 1 of tab 0 and the prefetch of tabs 1 to 3; each
		// response is routed by its request index in handleData.
		getAdData();
		init_data();
		
		pre_load();
	}

	private void pre_load() {
		// Fetches page 1 of tabs 1, 2 and 3 under indexes 2, 3 and 4 with the same arguments
		// init_data would use for those tabs; handleData only stores them in maps, so a tab switch
		// can show rows before its own request returns.
		psData.commonRequest(this,2,ParamUtils.get_search(1, 12, 2));
		psData.commonRequest(this,3,ParamUtils.get_search(1, 12, 3));
		psData.commonRequest(this,4,ParamUtils.getIndexProductListParams("1",	"12"));
	}

	/**
	 * 初始化产品选项标题
	 */
	private void init_product_title() {
		View view=inflater.inflate(R.layout.activity_index_product_title, null);
		customListView.addHeaderView(view);
		ll_product_title1 = (LinearLayout) view.findViewById(R.id.ll_product_title1);
		ll_product_title2 = (LinearLayout) view.findViewById(R.id.ll_product_title2);
		ll_product_title3 = (LinearLayout) view.findViewById(R.id.ll_product_title3);
		ll_product_title4 = (LinearLayout) view.findViewById(R.id.ll_product_title4);

		tv_product_title1 = (ImageView) view.findViewById(R.id.tv_product_title1);
		tv_product_title2 = (ImageView) view.findViewById(R.id.tv_product_title2);
		tv_product_title3 = (ImageView) view.findViewById(R.id.tv_product_title3);
		tv_product_title4 = (ImageView) view.findViewById(R.id.tv_product_title4);
	}

	private void init_feature() {
		// Feature shortcut header; setAdData later fills its texts and icons, and onClick reads
		// each icon's tag as the string passed to CommWebViewActivity.
		View view2=inflater.inflate(R.layout.activity_index_feature, null);
		customListView.addHeaderView(view2);
		ll_100 = (LinearLayout) view2.findViewById(R.id.ll_100);
		ll_limit_sale = (LinearLayout) view2.findViewById(R.id.ll_limit_sale);
		ll_pinkage = (LinearLayout) view2.findViewById(R.id.ll_pinkage);
		ll_qc = (LinearLayout) view2.findViewById(R.id.ll_qc);

		iv_100 = (ImageView) view2.findViewById(R.id.iv_100);
		iv_limit_sale = (ImageView) view2.findViewById(R.id.iv_limit_sale);
		iv_pinkage = (ImageView) view2.findViewById(R.id.iv_pinkage);
		iv_qc = (ImageView) view2.findViewById(R.id.iv_qc);

		tv_100 = (TextView) view2.findViewById(R.id.tv_100);
		tv_limit_sale = (TextView) view2.findViewById(R.id.tv_limit_sale);
		tv_pinkage = (TextView) view2.findViewById(R.id.tv_pinkage);
		tv_qc = (TextView) view2.findViewById(R.id.tv_qc);
	}

	private void initList() {
		// Both adapters are built up front so flushData can switch without reloading; only the one
		// matching list_mode is attached, and page_item is set to match. A list_mode other than 0
		// or 1 attaches neither.
		homeRecordListAdapter = new HomeListAdapter(fContext, bannerHandler);
		homeRecordListBigImageAdapter = new HomeListBigImageAdapter(fContext,
				bannerHandler);
		if (list_mode == 0) {
			img_list_mode.setImageResource(R.drawable.list_large_mode);
			customListView.setAdapter(homeRecordListAdapter);
			page_item = 12;
		} else if (list_mode == 1) {
			img_list_mode.setImageResource(R.drawable.list_item_mode);
			customListView.setAdapter(homeRecordListBigImageAdapter);
			page_item = 6;
		}
	}

	private void initChangeMode(View v) {

		customListView
				.setOnListChangeViewListener(new CustomListView.OnListChangeViewListener() {

					@Override
					public void show_scrollState(int scrollState) {
						// While a finger scrolls the list, the page indicator replaces the
						// back-to-top button; when scrolling stops they swap back. A fling changes
						// neither.
						switch (scrollState) {
						case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
							

							ll_page_info.setVisibility(View.GONE);

							img_ret_top.setVisibility(View.VISIBLE);

							break;
						case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
							ll_page_info.setVisibility(View.VISIBLE);
							img_ret_top.setVisibility(View.GONE);
							break;
						}
					}

					@Override
					public void show_num(int item_Count) {

						// Page shown is (item_Count - 2) / page_item + 1 with integer division;
						// e.g. item_Count 26 gives 24 / 12 + 1 = 3 in mode 0 and 24 / 6 + 1 = 5 in
						// mode 1.
						tv_current_page.setText(((item_Count - 2) / page_item)
								+ 1 + "");
					}

					@Override
					public void ret_top(int index) {

					}

					@Override
					public void change_mode(int mode) {
						// The mode button's container is shown for mode 0 and hidden for mode 1.
						if (mode == 0) {
							ll_mode.setVisibility(View.VISIBLE);

						} else if (mode == 1) {
							ll_mode.setVisibility(View.GONE);

						}

					}
				});
		img_ret_top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				customListView.setSelection(0);
			}
		});
		img_list_mode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles this instance first, marks the broadcast as self-sent, then notifies the
				// other receivers so they redraw with the new static list_mode.
				flushData(list_mode,true);
				isFlushed=true;
				Intent intent = new Intent();
				intent.setAction("com.welnevan.hg.broadcast");
				LocalBroadcastManager.getInstance(fContext).sendBroadcast(
						intent);

			}
		});

	}

	@Override
	protected void initListener() {
		// These views are assigned in initView, so this has to run after it.
		ll_100.setOnClickListener(this);
		ll_limit_sale.setOnClickListener(this);
		ll_pinkage.setOnClickListener(this);
		ll_qc.setOnClickListener(this);

		ll_product_title1.setOnClickListener(this);
		ll_product_title2.setOnClickListener(this);
		ll_product_title3.setOnClickListener(this);
		ll_product_title4.setOnClickListener(this);
		//添加“更多”按钮点击事件
		category_more.setOnClickListener(this);
		error_framLayout.setOnClickListener(this);
		btn_refresh.setOnClickListener(this);
		viewPager.setOnPageChangeListener(this);
		customListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Pull-to-refresh reloads page 1 of the current tab and the banner data.
				RefreshData();
				getAdData();
			}
		});
		customListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// Nothing happens until a list response has set total_pages. With total_pages "3",
				// pages 1 and 2 request the next page, while on page 3 loading ends, load-more is
				// turned off and the footer is hidden.
				if (!TextUtils.isEmpty(total_pages)) {
					if (page < Integer.parseInt(total_pages)) {
						page++;
						init_data();
					} else {
						customListView.onRefreshComplete();
						customListView.onLoadMoreComplete();
						customListView.setCanLoadMore(false);
						customListView.hiddFooterView();

					}
				}
			}
		});

	}

	private void RefreshData() {
		// is_clear makes the next accepted list response replace the shown rows and the tab's
		// cache entry instead of appending to them.
		this.page = 1;
		is_clear = true;
		init_data();
	}

	private Handler bannerHandler = new Handler() {
		// Each message steps the banner once and posts the next step, which forms the loop; e.g.
		// with 3 slides and slide 2 showing, (2 + 1) % 3 = 0 wraps to the first. While isTouch is
		// true or there are no slides, no new message is posted. The adapters receive this same
		// handler.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_WHAT_BANNER:
				if (viewPageAdapter != null) {
					int lenght = viewPageAdapter.getCount();
					if (!isTouch && lenght > 0) {
						viewPager.setCurrentItem((viewPager.getCurrentItem() + 1)
								% lenght);
						bannerHandler.removeMessages(MSG_WHAT_BANNER);
						bannerHandler.sendEmptyMessageDelayed(MSG_WHAT_BANNER,
								TIME_BANNER);
					}
				}
				break;
			default:
				break;
			}
		};
	};

	private void initPointView(int count) {
		// Rebuilds one dot per slide, each with weight 1 so they share the width. count has to be
		// at least 1 because the first child is checked unconditionally; a single dot is hidden.
		radioGroup.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(fContext);
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
				RadioGroup.LayoutParams.FILL_PARENT, RadioGroup.LayoutParams.FILL_PARENT);
		params.weight = 1;
		for (int i = 0; i < count; i++) {
			RadioButton radioButton = (RadioButton) inflater.inflate(
					R.layout.item_banner_point, null);
			radioGroup.addView(radioButton, params);
		}
		((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
		if (count==1) {
			radioGroup.setVisibility(View.GONE);
		} else {
			radioGroup.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent=null;
		switch (v.getId()) {
		// Retry from the error view or its button reloads the list and the banner.
		case R.id.home_error_frameLayout:
		case R.id.btn_refresh:
			showLoadingView();
			RefreshData();
			getAdData();
			break;
		// Each shortcut opens CommWebViewActivity with the string tag stored on its icon.
		case R.id.ll_100:
			intent=new Intent(fContext,
					CommWebViewActivity.class);
			intent.putExtra(Constants.COMM_WEBVIEW, (String)iv_100.getTag());
			break;

		case R.id.ll_limit_sale:
			intent=new Intent(fContext,
					CommWebViewActivity.class);
			intent.putExtra(Constants.COMM_WEBVIEW, (String)iv_limit_sale.getTag());

			break;
		case R.id.ll_pinkage:
			intent=new Intent(fContext,
					CommWebViewActivity.class);
			intent.putExtra(Constants.COMM_WEBVIEW, (String)iv_pinkage.getTag());
			break;

		case R.id.ll_qc:
			intent=new Intent(fContext,
					CommWebViewActivity.class);
			intent.putExtra(Constants.COMM_WEBVIEW, (String)iv_qc.getTag());

			break;

		// Tabs only store the new index; setCategoryTitleBg decides whether anything reloads.
		case R.id.ll_product_title1:
			index_category = 0;
			setCategoryTitleBg(ll_product_title1);
			break;
		case R.id.ll_product_title2:
			index_category = 1;
			setCategoryTitleBg(ll_product_title2);
			break;
		case R.id.ll_product_title3:
			index_category = 2;
			setCategoryTitleBg(ll_product_title3);
			break;
		case R.id.ll_product_title4:
			index_category = 3;
			setCategoryTitleBg(ll_product_title4);
			break;
		default:
			break;
		}
		// Only shortcut clicks create an intent.
		if (intent!=null) {
			startActivity(intent);
		}
	}

	/**
	 * 设置分类标题背景
	 * @param view
	 */
	private void setCategoryTitleBg(View view) {
		// Acts only on a real change of tab. Cached rows for the tab are shown at once, if any,
		// while page 1 is requested again with is_clear set so the response replaces them. Then
		// all four icons are reset, set_titlebg_normal highlights the selected one, and only the
		// tapped container gets the common_ed4047 background.
		if (index_category_old != index_category) {
			is_clear=true;
			page=1;
			List<Search> list = maps.get(index_category);
			if (list!=null) {
				setDataList(list);
			}
			init_data();
			set_titlebg_normal(categoryTitle.normal_bgs);
			ll_product_title1.setBackground(null);
			ll_product_title2.setBackground(null);
			ll_product_title3.setBackground(null);
			ll_product_title4.setBackground(null);

			view.setBackgroundResource(R.color.common_ed4047);
			// Recorded last so a second tap on the same tab is ignored.
			index_category_old = index_category;
		}

	}

	private void set_action_bg() {
		// Uses the current tab's drawable from categoryTitle.action_bgs when the list is long
		// enough and the entry is not null; e.g. with 2 entries and tab 3 selected, 2 > 3 fails
		// and the built-in mormal2 drawable is used.
		if (categoryTitle.action_bgs.size()>index_category) {
			Drawable drawable = categoryTitle.action_bgs.get(index_category);
			if (drawable!=null) {
				ViewGroup.LayoutParams layoutParams =null;
				if (index_category==0) {
					layoutParams =tv_product_title1.getLayoutParams();
					tv_product_title1.setImageDrawable(drawable);
				} else if (index_category==1) {
					layoutParams =tv_product_title2.getLayoutParams();
					tv_product_title2.setImageDrawable(drawable);
				} else if (index_category==2) {
					layoutParams =tv_product_title3.getLayoutParams();
					tv_product_title3.setImageDrawable(drawable);
				} else if (index_category==3) {
					layoutParams =tv_product_title4.getLayoutParams();
					tv_product_title4.setImageDrawable(drawable);
				}
				set_bg_layoutparams(drawable, layoutParams);
			} else {
				set_action_default_bg();
			}
		} else {
			set_action_default_bg();
		}
	}

	private void set_bg_layoutparams(Drawable drawable, ViewGroup.LayoutParams layoutParams) {
		// Requests 1.5 times the drawable's intrinsic size as dp; e.g. intrinsic height 20 and
		// width 40 become 30 and 60 dp, converted by ScreenUtils.dpToPx. The view's params object
		// is changed in place.
		if (layoutParams!=null) {
			layoutParams.height=ScreenUtils.dpToPx(getActivity(), Double.valueOf(drawable.getIntrinsicHeight()*1.5));
			layoutParams.width=ScreenUtils.dpToPx(getActivity(), Double.valueOf(drawable.getIntrinsicWidth()*1.5));
		}
	}

	private void set_action_default_bg() {
		// Built-in image for the current tab when set_action_bg has no drawable to use.
		if (index_category==0) {
			tv_product_title1.setImageResource(R.drawable.bg_price1_mormal2);
		} else if (index_category==1) {
			tv_product_title2.setImageResource(R.drawable.bg_price2_mormal2);
		} else if (index_category==2) {
			tv_product_title3.setImageResource(R.drawable.bg_price3_mormal2);
		}else if (index_category==3) {
			tv_product_title4.setImageResource(R.drawable.bg_hotsale_mormal2);
		}
	}

	private void set_defalut_bg(int index) {
		// Built-in normal image for one tab index, used for null entries in normal_bgs.
		if (index==0) {
			tv_product_title1.setImageResource(R.drawable.bg_price1_mormal);
		} else if (index==1) {
			tv_product_title2.setImageResource(R.drawable.bg_price2_mormal);
		} else if (index==2) {
			tv_product_title3.setImageResource(R.drawable.bg_price3_mormal);
		}else if (index==3) {
			tv_product_title4.setImageResource(R.drawable.bg_hotsale_mormal);
		}
	}

	private void set_titlebg_normal(List<Drawable> normal_bgs) {
		// Custom images are used only when at least four are given; a null or shorter list resets
		// all four tabs to the built-in images. Null entries fall back one at a time.
		if (normal_bgs!=null && normal_bgs.size()>=4) {
			ViewGroup.LayoutParams layoutParams=null;
			for (int i = 0; i < normal_bgs.size(); i++) {
				Drawable drawable = normal_bgs.get(i);
				if (drawable != null) {
					if (i==0) {
						layoutParams =tv_product_title1.getLayoutParams();
						tv_product_title1.setImageDrawable(normal_bgs.get(i));
					} else if (i==1) {
						layoutParams =tv_product_title2.getLayoutParams();
						tv_product_title2.setImageDrawable(normal_bgs.get(i));
					} else if (i==2) {
						layoutParams =tv_product_title3.getLayoutParams();
						tv_product_title3.setImageDrawable(normal_bgs.get(i));
					}else if (i==3) {
						layoutParams =tv_product_title4.getLayoutParams();
						tv_product_title4.setImageDrawable(normal_bgs.get(i));
					}
					set_bg_layoutparams(drawable, layoutParams);
				} else {
					set_defalut_bg(i);
				}
			}
		} else {
			tv_product_title1.setImageDrawable(getResources().getDrawable(R.drawable.bg_price1_mormal));
			tv_product_title2.setImageDrawable(getResources().getDrawable(R.drawable.bg_price2_mormal));
			tv_product_title3.setImageDrawable(getResources().getDrawable(R.drawable.bg_price3_mormal));
			tv_product_title4.setImageDrawable(getResources().getDrawable(R.drawable.bg_hotsale_mormal));

		}
		// Runs last so the current tab's image overrides the normal one just set.
		set_action_bg();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// No result code is handled; every result falls to default.
		switch (resultCode) {
		default:
			break;
		}

	}
	class HomeChangeListModeBroadcastReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Skips exactly one broadcast after this instance's own button press, because the
			// toggle was already applied; any other broadcast reapplies the shared list_mode
			// without toggling.
			if (!isFlushed) {
				flushData(list_mode,false);
			}else {
				isFlushed=false;
			}
		}
	}
	
	/**
	 * 滚动list的到第一条
	 * @param finalView
	 */
	public void onEvent(RefreshAllCategoryOnResume finalView) {
		// Scrolls back to the first row, headers included; the null check covers events that
		// arrive before initView.
		if (customListView!=null) {
			customListView.setSelection(0);
			customListView.requestLayout();
		}
		
	}
	//设置表头栏目标识图标
	public void onEvent(IndexCategoryTitle categoryTitle) {
		// Stores the title images so later tab changes reuse them, and applies them at once.
		if (categoryTitle != null) {
			this.categoryTitle = categoryTitle;
			set_titlebg_normal(categoryTitle.normal_bgs);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		// Dragging pauses auto-advance; idle and settling allow it. The timer is restarted in
		// every case because bannerHandler stops posting while isTouch is set.
		switch (arg0) {
		case ViewPager.SCROLL_STATE_IDLE:
			isTouch = false;
			break;
		case ViewPager.SCROLL_STATE_DRAGGING:
			isTouch = true;
			break;
		case ViewPager.SCROLL_STATE_SETTLING:
			isTouch = false;
			break;
		default:
			break;
		}
		bannerHandler.removeMessages(MSG_WHAT_BANNER);
		bannerHandler.sendEmptyMessageDelayed(MSG_WHAT_BANNER, TIME_BANNER);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// getChildAt returns null for a position past the last dot, which is then skipped.
		RadioButton radioButton = (RadioButton) radioGroup.getChildAt(position);
		if (radioButton!=null) {
			radioButton.setChecked(true);
		}

	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Tracks finger contact on a ViewPager in isTouch; returning true consumes every event for
		// the view this listener is set on.
		if (v instanceof ViewPager) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				isTouch = true;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				isTouch = false;
				break;
			default:
				break;
			}
		}
		return true;
	}

	@Override
	public void onPositionChanged(CustomListView listView, int position) {
	}
	/**
	 * 设置分类标题和图片
	 * @param categoryTitleTextView
	 * @param categoryImageView
	 */
	private void setCategoryDataImageAndText(String title,String imageUrl,TextView categoryTitleTextView,ImageView categoryImageView){
		// An empty title or URL leaves the existing text or image; images load with no
		// placeholders and are cached in memory and on disk.
		if(!TextUtils.isEmpty(title)){
		categoryTitleTextView.setText(title);
		}
		if(!TextUtils.isEmpty(imageUrl)){
		ImageLoader.getInstance().displayImage(imageUrl,categoryImageView,
                new DisplayImageOptions.Builder()
                .showImageOnLoading(null)
                .showImageForEmptyUri(null)
                .showImageOnFail(null)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build());
		}
	}
	/**
	 * 设置广告数据
	 * @param jsonResult
	 */
	private void setAdData(String jsonResult) {
		try {
			BaseIndexFocus baseIndexFocus = JSON.parseObject(jsonResult,	BaseIndexFocus.class);
			if (baseIndexFocus != null) {
				String err_code = baseIndexFocus.getErr_code();
				// The response counts only when err_code is exactly "0"; any other or missing code
				// leaves banner and shortcuts unchanged.
				if (!TextUtils.isEmpty(err_code) && err_code.equals("0")) {
					IndexFocus data = baseIndexFocus.getData();

					if (data != null) {
						//设置广告数据
						slide_list = data.getSlide_list();
						if (slide_list != null && slide_list.size() > 0) {
							// A new adapter and dot row are built for each response; the offscreen
							// limit equals the slide count so every slide stays created, and the
							// timer restarts from a full five seconds.
							viewPageAdapter = new HomeBannerViewPagerAdapter(
									fContext);
							viewPageAdapter.setDataList(slide_list);
							initPointView(slide_list.size());
							viewPager.setOffscreenPageLimit(slide_list.size());
							viewPager.setAdapter(viewPageAdapter);
							bannerHandler.removeMessages(MSG_WHAT_BANNER);
							bannerHandler.sendEmptyMessageDelayed(
									MSG_WHAT_BANNER, TIME_BANNER);
						}
						
						//设置功能入口图标和文本
						List<ButtonIcon> button_list = data.getButton_list();
						if (button_list != null && button_list.size() >= 1) {
							// Text views and icon views are listed in the same shortcut order
							// before both go to ImageUtils.setFeatureIcon.
							List<TextView> tvs = new ArrayList<TextView>();
							tvs.add(tv_100);
							tvs.add(tv_limit_sale);
							tvs.add(tv_pinkage);
							tvs.add(tv_qc);
							
							List<ImageView> ivs = new ArrayList<ImageView>();
							ivs.add(iv_100);
							ivs.add(iv_limit_sale);
							ivs.add(iv_pinkage);
							ivs.add(iv_qc);
							
							ImageUtils.setFeatureIcon(button_list, tvs,ivs);
						}
						
						//设置分类图片和文本
						List<ButtonIcon> item_label_list = data.getItem_label_list();
						if (item_label_list!=null && item_label_list.size()>=1) {
							ImageUtils.setCategoryIcon(item_label_list);
						}
						
					}
				}
			}
		} catch (JSONException e) {
			// Bad JSON is only logged; the page keeps its previous banner and shortcuts.
			e.printStackTrace();
		}
	}

	private void setRecordListData(String jsonResult, final int item_index) {
		// Drops responses for a tab that is no longer selected; e.g. if tab 0's request (index 7)
		// returns after the user picked tab 1, 7 - 7 = 0 differs from 1 and the rows are ignored.
		if (item_index - 7 != index_category) {
			return;
		}
		try {
			BaseSearch baseSearch = JSON.parseObject(jsonResult,
					BaseSearch.class);
			if (baseSearch != null) {
				String err_code = baseSearch.getErr_code();
				if (!TextUtils.isEmpty(err_code) && err_code.equals("0")) {
					SearchList data = baseSearch.getData();
					if (data != null) {
						// Page count and total are taken from any successful response, even one
						// whose list is empty.
						total_pages=data.getTotal_pages();
						App.total_count=data.getTotal_count();
						tv_total_page.setText(total_pages);
					}
					if (data != null && data.getList() != null
							&& data.getList().size() >= 1) {
						// After a refresh or tab change the first page replaces both the shown
						// rows and the tab's cache entry; later pages are appended to the cached
						// list.
						if (is_clear) {
							searchs.clear();
							is_clear=false;
							maps.put(item_index-7, data.getList());
						} else {
							// index_category equals item_index - 7 here because of the guard at
							// the top.
							List<Search> list = maps.get(index_category);
							if (list==null) {
								list=new ArrayList<Search>();
							}
							list.addAll(data.getList());
							maps.put(item_index-7,list);
						}
						// searchs holds every page loaded for the current tab and is what both
						// adapters display.
						searchs.addAll(data.getList());
						setDataList(searchs);
						req_success=true;
					} else {
						// An empty page, including a later load-more page, shows the no-data view.
						showNoDataView(null, customListView);
					}
				} else {
					showNoDataView(null, customListView);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while parsing or applying the response falls back to the no-data view
			// with a text message.
			showNoDataView(null, "服务器放回数据格式错误");

		}
	}

	private void setDataList(List<Search> searchs) {
		// Gives the list to the adapter for the current list_mode, creating and attaching it if it
		// was never built; an existing adapter only gets the new data and a refresh.
		customListView.setVisibility(View.VISIBLE);
		if (list_mode == 0) {
			if (homeRecordListAdapter == null) {
				homeRecordListAdapter = new HomeListAdapter(fContext, bannerHandler);
				homeRecordListAdapter.setDataList(searchs);
				customListView.setAdapter(homeRecordListAdapter);
			} else {
				homeRecordListAdapter.setDataList(searchs);
				homeRecordListAdapter.notifyDataSetChanged();
			}
		} else if (list_mode == 1) {
			if (homeRecordListBigImageAdapter == null) {
				homeRecordListBigImageAdapter = new HomeListBigImageAdapter(
						fContext, bannerHandler);
				homeRecordListBigImageAdapter.setDataList(searchs);
				customListView.setAdapter(homeRecordListBigImageAdapter);
			} else {
				homeRecordListBigImageAdapter.setDataList(searchs);
				homeRecordListBigImageAdapter.notifyDataSetChanged();
			}
		}

	}
	/**
	 * 切换产品列表显示方式
	 * @param mode
	 * @param islistener 判断是按钮点击状态还是其他滑动事件变化状态
	 */
	private void flushData(int mode,boolean islistener) {
		// Remembers the first visible row so the new adapter opens at the same place; with no
		// children the earlier value is kept.
		if (customListView.getChildCount()>0) {
			 selectPosition = customListView.getFirstVisiblePosition();
		}
		if (homeRecordListBigImageAdapter == null) {
			homeRecordListBigImageAdapter = new HomeListBigImageAdapter(fContext,	bannerHandler);
		}
		if (homeRecordListAdapter == null) {
			homeRecordListAdapter = new HomeListAdapter(fContext, bannerHandler);
		}

		// With islistener true the mode passed in is flipped (0 becomes 1 and 1 becomes 0),
		// otherwise it is reapplied as is. The second check tests the parameter, not list_mode, so
		// a flip made in the first block is not undone by the second.
		if (mode == 0) {
			if (islistener) {
				homeRecordListBigImageAdapter.setDataList(searchs);
				customListView.setAdapter(homeRecordListBigImageAdapter);
				homeRecordListBigImageAdapter.notifyDataSetChanged();
				img_list_mode.setImageResource(R.drawable.list_item_mode);
				customListView.setSelection(selectPosition);
				list_mode=1;
				page_item = 6;
			}else {
				homeRecordListAdapter.setDataList(searchs);
				customListView.setAdapter(homeRecordListAdapter);
				homeRecordListAdapter.notifyDataSetChanged();
				img_list_mode.setImageResource(R.drawable.list_large_mode);
				customListView.setSelection(selectPosition);
				list_mode=0;
				page_item = 12;

			}

		}
		if (mode == 1) {
			if (islistener) {
				homeRecordListAdapter.setDataList(searchs);
				customListView.setAdapter(homeRecordListAdapter);
				homeRecordListAdapter.notifyDataSetChanged();
				img_list_mode.setImageResource(R.drawable.list_large_mode);
				customListView.setSelection(selectPosition);
				list_mode=0;
				page_item = 12;

			} else {
				homeRecordListBigImageAdapter.setDataList(searchs);
				customListView.setAdapter(homeRecordListBigImageAdapter);
				homeRecordListBigImageAdapter.notifyDataSetChanged();
				img_list_mode.setImageResource(R.drawable.list_item_mode);
				customListView.setSelection(selectPosition);
				list_mode=1;
				page_item = 6;

			}
		}
	}

	@Override
	public void handleData(int index,String response) {
		// Hides loading and error views for every response before dispatch.
		goneAllView();
		switch (index) {
		case 0://获取广告
			setAdData(response);
			break;
		case 2://预加载分类数据
			setPreLoadData(response,1);
			break;
		case 3://预加载分类数据
			setPreLoadData(response,2);
			break;
		case 4://预加载分类数据
			setPreLoadData(response,3);
			break;
		default:
			// Any other index is a list response; the shown list requests use 7 to 10. Refresh and
			// load-more indicators end even when setRecordListData then drops the response.
			customListView.onRefreshComplete();
			customListView.onLoadMoreComplete();
			setRecordListData(response, index);
			break;
		}
	}
	/**
	 * Caches a prefetched first page under its tab index without touching the shown list. Parse
	 * failures, error codes and empty pages are ignored, leaving any earlier cache entry.
	 */
	private void setPreLoadData(String response, int item_index) {
		BaseSearch baseSearch;
		try {
			baseSearch = JSON.parseObject(response,
					BaseSearch.class);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		if (baseSearch != null) {
			String err_code = baseSearch.getErr_code();
			if (!TextUtils.isEmpty(err_code) && err_code.equals("0")) {
				SearchList data = baseSearch.getData();
				if (data != null && data.getList() != null
						&& data.getList().size() >= 1) {
					maps.put(item_index,data.getList());
				}
			}
		}
	}

	@Override
	public void handleErrorMessage(int index,String message) {
		switch (index) {
		case 1:
		case 7:
		case 8:
		case 9:
		case 10:
			// Before any list has loaded, a failure shows the full no-network view. Afterwards the
			// list stays and only a message is shown. Index 1 and the product list requests are
			// handled here.
			if (!req_success) {
				showNoNetWorkView(customListView);
			} else {
				BaseActivity.commMessageShow(getActivity(),0, Constants.NET_ERROR);
				// A failed load-more for the current tab steps page back so the next onLoadMore
				// asks for the same page again; e.g. a failed page 3 sets page to 2, and the next
				// load requests 3.
				if (page > 1 && index == index_category + 7) {
					page--;
				}
				customListView.onRefreshComplete();
				customListView.onLoadMoreComplete();
			}
			break;
		default:
			break;
		}
	}

}
