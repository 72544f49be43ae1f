/*
 * Runs a home screen made of an auto-rotating banner carousel above a paged product list that can
 * be shown in two layouts. initView starts two requests through ParseData, tag 0 for the banner
 * and tag 1 for a product page, and both answers come back through handleData, which sends each to
 * its parser. Paging state (page, total_pages, is_clear, searchs) is shared between the refresh
 * and load-more listeners, the list parser and the error handler. The banner loop is one delayed
 * MSG_WHAT_BANNER message on bannerHandler, re-armed by onStart, page-scroll callbacks and a fresh
 * banner load, and cleared in onStop. The layout mode lives in AppUtil.LIST_VIEW_MODE and must
 * move together with page_item.
 */
package com.welnevan.hg.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
import com.welnevan.hg.activities.BaseActivity;
import com.welnevan.hg.activities.HomeSignInActivity;
import com.welnevan.hg.activities.LoginActivityV2;
import com.welnevan.hg.adapter.HomeBannerViewPagerAdapter;
import com.welnevan.hg.adapter.HomeListAdapter;
import com.welnevan.hg.adapter.HomeListBigImageAdapter;
import com.welnevan.hg.eventbus.RefreshAllCategoryOnResume;
import com.welnevan.hg.model.indexfocus.BaseIndexFocus;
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
import java.util.List;

public class AllCategoryIndexFragment extends BaseFragment implements View.OnClickListener,View.OnTouchListener,ViewPager.OnPageChangeListener,DataCallback,CustomListView.OnPositionChangedListener {
	private RadioGroup radioGroup;
	private LayoutInflater inflater;
	private LinearLayout ll_mode; 
	private CustomViewPager viewPager;
	private HomeBannerViewPagerAdapter viewPageAdapter;
	private CustomListView customListView;
	private ImageView img_list_mode;
	private LinearLayout ll_page_info,sign_in;
	private ImageView img_ret_top; 
	private TextView tv_current_page;
	private TextView tv_total_page;
	private LinearLayout category_more;
	
	private HomeListAdapter homeRecordListAdapter;
	private HomeListBigImageAdapter homeRecordListBigImageAdapter;
	/**
	 * First visible list position saved by flushData so the same place is shown again after the
	 * adapter is swapped.
	 */
	private int selectPosition = 0;
	/**
	 * Every product loaded so far, in page order; both adapters are handed this same list, so a
	 * layout switch needs no new request.
	 */
	private List<Search> searchs = new ArrayList<Search>();
	private static final int MSG_WHAT_BANNER = 100; // 首页广告
	private boolean isTouch;// 是否正在触摸
	private static final int TIME_BANNER = 5000; // 5秒
	public BroadcastReceiver changeListModeReceiver;
	/**
	 * One-based page last requested; load-more raises it and a failed request on a later page
	 * lowers it again.
	 */
	private int page = 1;
	/**
	 * Items per page in the current layout, 12 for mode 0 and 6 for mode 1; used only to work out
	 * the page number shown while scrolling.
	 */
	private int page_item = 6;
	/**
	 * Kept as the server's string and parsed each time more is requested; while empty, load-more
	 * does nothing.
	 */
	private String total_pages;
	private List<Slide> slide_list;
	private ParseData data = new ParseDataImpl();
	/**
	 * Set on the first getData call and never cleared here, so the full-screen loading view is
	 * shown only once from this method.
	 */
	private boolean isRefresh;
	/**
	 * Becomes true after the first product page with items; from then on, network errors show a
	 * message instead of replacing the list with the no-network view.
	 */
	private boolean req_success;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}
	
	/**
	 * Load-more is turned back on before each request, because reaching the last page turns it off
	 * and a pull-to-refresh must be able to page again.
	 */
	private void getData(){
		customListView.setCanLoadMore(true);
		if(!isRefresh){
			isRefresh = true;
			showLoadingView();
		}
		data.commonRequest(this, 1, ParamUtils.getIndexProductListParams(page+"", "12"));
	}
	
	/**
	 * Skipped with no network, so the banner keeps whatever slides it already has.
	 */
	private void getAdData(){
		if(LUtils.getNetState(fContext))
			data.commonRequest(this, 0, ParamUtils.getIndexfocusParams());
	}
	
	private Handler bannerHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_WHAT_BANNER:
				if (viewPageAdapter != null) {
					int lenght = viewPageAdapter.getCount();
					// While the user holds the pager, the message is not re-sent and rotation
					// stops until onPageScrollStateChanged, onStart or a banner reload posts it
					// again. The modulo wraps around: with 3 slides, item 2 moves to 0.
					if (!isTouch && lenght > 0) {
						viewPager.setCurrentItem(
								(viewPager.getCurrentItem() + 1) % lenght);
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
	
	@Override
	public void onStart() {
		super.onStart();
		// The old message is removed before posting so only one timer runs; posting twice would
		// advance the banner twice every 5 seconds.
		bannerHandler.removeMessages(MSG_WHAT_BANNER);
		bannerHandler.sendEmptyMessageDelayed(MSG_WHAT_BANNER, TIME_BANNER);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Clears the pending message so the carousel does not advance while the fragment is
		// stopped.
		bannerHandler.removeMessages(MSG_WHAT_BANNER);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the register in onCreate; the local receiver registered in initUtils is removed
		// further down, and only if it was created.
		EventBus.getDefault().unregister(this);
		
		if(homeRecordListAdapter != null){
			homeRecordListAdapter.UnRegisterReciver();
		}
		
		if(homeRecordListBigImageAdapter != null){
			homeRecordListBigImageAdapter.UnRegisterReciver();
		}
		
		if(changeListModeReceiver!= null){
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
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.welnevan.hg.broadcast");
		// The list-mode button sends this same action, so this receiver runs in this fragment too,
		// right after its own click handler.
		changeListModeReceiver = new HomeChangeListModeBroadcastReciver();
		LocalBroadcastManager.getInstance(fContext).registerReceiver(
				changeListModeReceiver, intentFilter);
	}

	@Override
	protected void initView(View view) {
		ll_mode = (LinearLayout) finder.find(R.id.ll_mode);
		ll_page_info = (LinearLayout) finder.find(R.id.ll_page_info);
		tv_current_page = (TextView) finder.find(R.id.tv_current_page);
		tv_total_page = (TextView) finder.find(R.id.tv_total_page);
		category_more = (LinearLayout) finder
				.find(R.id.category_more_LinearLayout);
		sign_in = (LinearLayout) finder
				.find(R.id.sign_in_LinearLayout);
		customListView = (CustomListView) finder.find(R.id.home_customListView1);
		img_ret_top = (ImageView) finder.find(R.id.img_ret_top);
		img_list_mode = (ImageView) finder.find(R.id.img_list_mode);
		customListView.setOnPositionChangedListener(this);
		inflater = LayoutInflater.from(fContext);
		View headViewPage = inflater.inflate(R.layout.banner_page, null);
		viewPager = (CustomViewPager) headViewPage
				.findViewById(R.id.viewpager_home);
		// Fixes the banner at a 330:750 ratio of screen width. Multiplying before dividing keeps
		// integer precision: a 1080-pixel width gives 356400 / 750 = 475.
		viewPager.getLayoutParams().height = 330
				* LUtils.getWidthPixels(fContext) / 750;
		// Header order is banner first, then the category header; both sit above the products in
		// the list's positions.
		customListView.addHeaderView(headViewPage);
		View headViewSubject = inflater.inflate(R.layout.all_category_index_head, null);
		customListView.addHeaderView(headViewSubject);
		radioGroup = (RadioGroup) finder.find(R.id.radioGroup_ad);

		initViewError(getActivity());
		initList();
		initChangeMode(view);
		getAdData();
		getData();
	}

	private void initList() {

		homeRecordListAdapter = new HomeListAdapter(fContext,bannerHandler);
		homeRecordListBigImageAdapter = new HomeListBigImageAdapter(fContext,bannerHandler);
		
		// The adapter, icon and page_item are picked from the stored mode so a recreated fragment
		// opens in the layout last chosen. A mode other than 0 or 1 leaves the list with no
		// adapter.
		if(AppUtil.LIST_VIEW_MODE==0){
			img_list_mode.setImageResource(R.drawable.list_large_mode);
			customListView.setAdapter(homeRecordListAdapter);
			page_item= 12;
		}else if(AppUtil.LIST_VIEW_MODE==1){
			img_list_mode.setImageResource(R.drawable.list_item_mode);
			customListView.setAdapter(homeRecordListBigImageAdapter);
			page_item= 6;
		}
		}

	private void initChangeMode(View view) {
		customListView.setOnListChangeViewListener(new CustomListView.OnListChangeViewListener() {

			@Override
			public void ret_top(int scrollState) {
			}

			@Override
			public void change_mode(int scrollState) {
				// 此处控制上下切换模式
				if(scrollState==0){
					ll_mode.setVisibility(View.VISIBLE);
				}
				else if(scrollState==1){
					ll_mode.setVisibility(View.GONE);
				}
			}

			// Turns a list position into a page number: with page_item 12, position 2 gives (0 /
			// 12) + 1 = 1 and position 26 gives (24 / 12) + 1 = 3.
			@Override
			public void show_num(int num) {
				// 计算当前页数
				tv_current_page.setText(((num-2)/page_item+1) + "");
			}

			@Override
			public void show_scrollState(int state) {
				if(state== 0){
					ll_page_info.setVisibility(View.GONE);
					img_ret_top.setVisibility(View.VISIBLE);
					
				}
				else if(state == 1){
					ll_page_info.setVisibility(View.VISIBLE);
					img_ret_top.setVisibility(View.GONE);
				}
			}
		});
		img_ret_top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Position 0 is the banner header, so this scrolls all the way back to the top.
				customListView.setSelection(0);
			}
		});

		img_list_mode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// flushData must run before the broadcast: it flips AppUtil.LIST_VIEW_MODE, and
				// the receiver then re-applies that new mode without changing it again.
				flushData(AppUtil.LIST_VIEW_MODE,true);
				Intent intent = new Intent();
				intent.setAction("com.welnevan.hg.broadcast");
				LocalBroadcastManager.getInstance(fContext)
						.sendBroadcast(intent);
			}
		});

	}
	
	@Override
	protected void initListener() {
		category_more.setOnClickListener(this);
		sign_in.setOnClickListener(this);
		error_framLayout.setOnClickListener(this);
		btn_refresh.setOnClickListener(this);
		viewPager.setOnPageChangeListener(this);

		customListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Pull-to-refresh reloads both page 1 of the list and the banner.
				RefreshData();
				getAdData();
			}
		});
		
		customListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				// 判断是否还有下一页
				if(!TextUtils.isEmpty(total_pages)){
					// Example: total_pages "3" with page 2 asks for page 3; with page 3 the footer
					// is hidden and load-more is turned off until the next getData.
					if(page<Integer.parseInt(total_pages)){
						page++;
						getData();
					}else{
						customListView.onRefreshComplete();
						customListView.onLoadMoreComplete();
						customListView.setCanLoadMore(false);
						customListView.hiddFooterView();
					}
				}
			}
		});
	}
	
	private void RefreshData(){
		page =1;
		// Marks the stored list to be cleared only when the new page 1 arrives, so the old items
		// stay on screen until a good answer replaces them.
		is_clear = true;
		getData();
	}
	
	
	private void initPointView(int ad_size) {
		// Old dots are removed first, as a banner reload calls this again and would otherwise add
		// a second row. Callers pass at least one slide, so child 0 exists to be checked.
		radioGroup.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(fContext);
		RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
				RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT);
		layoutParams.weight = 1.0f;
		for (int i = 0; i < ad_size; i++) {
			RadioButton radioButton = (RadioButton) inflater.inflate(
					R.layout.item_banner_point, null);
			radioGroup.addView(radioButton, layoutParams);
		}
		((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
		// A single slide shows no dot row, since there is nothing to page through.
		if (ad_size == 1)
			radioGroup.setVisibility(View.GONE);
		else
			radioGroup.setVisibility(View.VISIBLE);
	}
	
	
	@Override
	public void onClick(View v) {
		// The error frame and the refresh button share one path: show loading, then reload page 1
		// and the banner.
		switch (v.getId()) {
		case R.id.sign_in_LinearLayout:
			GoSignIn();
			break;
		case R.id.home_error_frameLayout:
		case R.id.btn_refresh:
			showLoadingView();
			RefreshData();
			getAdData();
			break;
		default:
			break;
		}
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		default:
			break;
		}
	}
	
	/**
	 * EventBus delivers this through the onEvent name; the null check covers an event that arrives
	 * before initView has built the list.
	 */
	public void onEvent(RefreshAllCategoryOnResume event){
		if(customListView!=null){
			customListView.setSelection(0);
			customListView.requestLayout();
		}
	}


	@Override
	public void onPageScrollStateChanged(int arg0) {
		 switch (arg0){
         case ViewPager.SCROLL_STATE_IDLE:
         // 手指没有滑动页面
         isTouch = false;
         break;

         case ViewPager.SCROLL_STATE_DRAGGING:
          // 手指正在滑动页面
          isTouch = true;
         break;

         case ViewPager.SCROLL_STATE_SETTLING:
         // 滑动下一个页面
          isTouch = false;
          break;

         default:
         break;                           
           }	
		
		// Every scroll-state change restarts the 5-second wait, so the banner moves on only after
		// 5 quiet seconds from the last drag, settle or idle.
		bannerHandler.removeMessages(MSG_WHAT_BANNER);
		bannerHandler.sendEmptyMessageDelayed(MSG_WHAT_BANNER,TIME_BANNER);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Page index and dot index are the same; the null check covers a position past the dots,
		// for example while the dot row is being rebuilt.
		RadioButton radioButton = (RadioButton) radioGroup.getChildAt(position);
		if (radioButton != null)
			radioButton.setChecked(true);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns true for every view it is set on, so the touch is used up here and not passed to
		// that view.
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
	
	/**
	 * @param title
	 *            标题
	 * @param img
	 *            分类图标
	 * @param categoryTitleTextView
	 *            用以设置标题的TextView
	 * @param categoryImageView
	 *            用以设置分类图标的ImageView
	 */
	private void setCategoryDataImageAndText(String title, String img,
			TextView categoryTitleTextView, ImageView categoryImageView) {
		// Empty title or image address leaves what the view already shows; images are cached in
		// memory and on disk with no placeholder.
		if (!TextUtils.isEmpty(title))
			categoryTitleTextView.setText(title);
		if (!TextUtils.isEmpty(img)) {
			ImageLoader.getInstance().displayImage(img, categoryImageView,
					new DisplayImageOptions.Builder().showImageOnLoading(null)
							.showImageForEmptyUri(null).showImageOnFail(null)
							.cacheInMemory(true).cacheOnDisk(true).build());
		}
	}
	
	/**
	 * @param img
	 *            图片地址
	 * @param subjectImageView
	 *            用以设置图片的ImageView
	 */
	private void setSubjectDataImage(String img, ImageView subjectImageView) {
		// As with the category image, an empty address leaves the ImageView as it is.
		if (!TextUtils.isEmpty(img)) {
			ImageLoader.getInstance().displayImage(img, subjectImageView,
					new DisplayImageOptions.Builder().showImageOnLoading(null)
							.showImageForEmptyUri(null).showImageOnFail(null)
							.cacheInMemory(true).cacheOnDisk(true).build());
		}
	}
	
	private void setAdData(String jsonResult){
		try {
			BaseIndexFocus baseIndexFocus = JSON.parseObject(jsonResult, BaseIndexFocus.class);
			if(baseIndexFocus!=null){
			    String err_code = baseIndexFocus.getErr_code();
			    // Only the err_code "0" counts as success; any other code, a null body or an empty
			    // slide list leaves the current banner unchanged.
			    if(!TextUtils.isEmpty(err_code) && err_code.equals("0")){
			    	IndexFocus data = baseIndexFocus.getData();
			    	if(data!=null){
			    		slide_list =data.getSlide_list();
			    		if(slide_list!=null && slide_list.size()>0){
			    			viewPageAdapter = new HomeBannerViewPagerAdapter(fContext);
							viewPageAdapter.setDataList(slide_list);
							initPointView(slide_list.size());
							// The limit is set to the slide count so every page stays built and
							// swiping does not reload images.
							viewPager.setOffscreenPageLimit(slide_list.size());
							viewPager.setAdapter(viewPageAdapter);
							// A new adapter starts at page 0, so the timer is restarted to give it
							// a full 5 seconds.
							bannerHandler.removeMessages(MSG_WHAT_BANNER);
							bannerHandler.sendEmptyMessageDelayed(MSG_WHAT_BANNER,TIME_BANNER);
			    		}
			    	}
			    	}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void setRecordListData(String jsonResult){
		try {
			BaseSearch baseSearch = JSON.parseObject(jsonResult, BaseSearch.class);
			if(baseSearch!=null){
				String err_code = baseSearch.getErr_code();
				if(!TextUtils.isEmpty(err_code) && err_code.equals("0")){
					SearchList data = baseSearch.getData();
					if(data != null){
						// Page totals are taken whenever data exists, before the item check, so
						// the total label is updated even when the page has no items.
						total_pages = data.getTotal_pages();
						App.total_count = data.getTotal_count();
						tv_total_page.setText(total_pages);
					}
					if(data != null && data.getList()!=null && data.getList().size()>=1){
						// Only the first successful answer after RefreshData clears the list;
						// load-more pages are added to the end.
						if(is_clear){
			    			searchs.clear();
			    			is_clear = false;
			    		}
						searchs.addAll(data.getList());
						setDataList(searchs);
						req_success = true;
					}
					else{
						// An empty page shows the no-data view even when it follows earlier pages,
						// just as an error code does.
						showNoDataView(null,customListView);
					}
				}
				else{
					showNoDataView(null,customListView);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception here, including a failed parse or a bad page count, ends in the
			// no-data view with a fixed message.
			showNoDataView(null,"\u670d\u52a1\u5668\u653e\u56de\u6570\u636e\u683c\u5f0f\u9519\u8bef");
		}
	}
	
	private void setDataList(List<Search> records) {
		customListView.setVisibility(View.VISIBLE);
		
		if (AppUtil.LIST_VIEW_MODE == 0) {
			if (homeRecordListAdapter == null) {
				homeRecordListAdapter = new HomeListAdapter(fContext,bannerHandler);
				homeRecordListAdapter.setDataList(records);
				customListView.setAdapter(homeRecordListAdapter);
			} else {
				homeRecordListAdapter.setDataList(records);
				homeRecordListAdapter.notifyDataSetChanged();
			}
		} 
		else if (AppUtil.LIST_VIEW_MODE == 1) {
			if (homeRecordListBigImageAdapter == null) {
				homeRecordListBigImageAdapter = new HomeListBigImageAdapter(fContext,bannerHandler);
				homeRecordListBigImageAdapter.setDataList(records);
				customListView.setAdapter(homeRecordListBigImageAdapter);
			} else {
				homeRecordListBigImageAdapter.setDataList(records);
				homeRecordListBigImageAdapter.notifyDataSetChanged();
			}
		} 
	}
	
	/**
	 * mode is the one currently stored in AppUtil.LIST_VIEW_MODE. When change is true, the list
	 * switches to the other mode. When change is false, the current mode is applied again, which
	 * the broadcast receiver relies on. Mode 0 pairs with the small-item adapter and 12 items per
	 * page; mode 1 pairs with the big-image adapter and 6. page_item must stay in step with the
	 * mode or the page counter is off.
	 */
	private void flushData(int mode, boolean change) {
		// With no rows drawn, getFirstVisiblePosition has nothing to report, so the last saved
		// position is kept.
		if (customListView.getChildCount() > 0) {
			selectPosition = customListView.getFirstVisiblePosition();
		}
		if (homeRecordListBigImageAdapter == null) {
			homeRecordListBigImageAdapter = new HomeListBigImageAdapter(fContext,bannerHandler);
		}
		if (homeRecordListAdapter == null) {
			homeRecordListAdapter = new HomeListAdapter(fContext,bannerHandler);
		}
		// The two if blocks are separate, not else-if: mode 0 with change sets the mode to 1, but
		// the second test still reads the mode parameter, which is still 0, so only one branch
		// runs.
		if (mode == 0) {
			if (change) {// 为TRUE时更换adpater,否则只刷新数据
				homeRecordListBigImageAdapter.setDataList(searchs);
				customListView.setAdapter(homeRecordListBigImageAdapter);
				homeRecordListBigImageAdapter.notifyDataSetChanged();
				
				img_list_mode.setImageResource(R.drawable.list_item_mode);
				customListView.setSelection(selectPosition);
				AppUtil.LIST_VIEW_MODE = 1;
				page_item = 6;
			} else {
				homeRecordListAdapter.setDataList(searchs);
				customListView.setAdapter(homeRecordListAdapter);
				homeRecordListAdapter.notifyDataSetChanged();
				img_list_mode.setImageResource(R.drawable.list_large_mode);
				customListView.setSelection(selectPosition);
				
				AppUtil.LIST_VIEW_MODE = 0;
				page_item = 12;
			}

		}
		if (mode == 1) {
			if (change) {
				homeRecordListAdapter.setDataList(searchs);
				customListView.setAdapter(homeRecordListAdapter);
				homeRecordListAdapter.notifyDataSetChanged();
				img_list_mode.setImageResource(R.drawable.list_large_mode);
				customListView.setSelection(selectPosition);
				
				AppUtil.LIST_VIEW_MODE = 0;
				page_item = 12;
			} else {
				homeRecordListBigImageAdapter.setDataList(searchs);
				customListView.setAdapter(homeRecordListBigImageAdapter);
				homeRecordListBigImageAdapter.notifyDataSetChanged();

				img_list_mode.setImageResource(R.drawable.list_item_mode);
				customListView.setSelection(selectPosition);
				
				AppUtil.LIST_VIEW_MODE = 1;
				page_item = 6;
			}
		}
	}
	
	private void GoSignIn(){
		// A signed-in user goes straight to sign-in; otherwise login opens for a result with
		// request code 0.
		if (App.currentUserBean != null) {
			intent = new Intent(fContext, HomeSignInActivity.class);
			startActivity(intent);
		} else {
			intent = new Intent(fContext, LoginActivityV2.class);
			startActivityForResult(intent, 0);
		}
	}
	
	class HomeChangeListModeBroadcastReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Called with change false, so it only re-applies the current mode, which the click
			// handler has already switched.
			flushData(AppUtil.LIST_VIEW_MODE,false);
		}

	}

	@Override
	public void handleData(int tag, String response) {
		// Called for every answer, banner or list, so the loading and error views are hidden
		// before either parser runs.
		goneAllView();
		switch (tag) {
		case 0:
			setAdData(response);
			break;
		case 1:
			// The spinners are stopped before parsing so they end even when the parser throws or
			// finds no data.
			customListView.onRefreshComplete();
			customListView.onLoadMoreComplete();
			setRecordListData(response);
			break;
		default:
			break;
		}
	}

	@Override
	public void handleErrorMessage(int tag, String message) {
		switch (tag) {
		case 1:
			// Before any page has loaded, the whole list becomes the no-network view; after that,
			// a message is shown and the list keeps its items.
			if(!req_success){
				showNoNetWorkView(customListView);
			}
			else{
				BaseActivity.commMessageShow(getActivity(), 0, Constants.NET_ERROR);
				// Undoes the page++ from load-more so the next attempt asks for the same page
				// again; page 1 is never lowered.
				if(page > 1){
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

	@Override
	public void onPositionChanged(CustomListView listView, int position) {
	}
}
