/*
 * Paged list of the user's browse history: pages of 12 items are requested with tag 0, appended to
 * one list, and shown through a HomeListAdapter in a CustomListView that supports pull-to-refresh
 * and load-more. Two FrameLayouts hold overlays for the loading, network-error and no-data states.
 * Refresh resets to page 1, load-more advances the page until total_pages from the last reply is
 * reached, and a failed request sets loadFailed so that the next load-more retries the same page.
 */
package com.welnevan.hg.activities;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.core.configuration.ParamUtils;
import com.app.core.presenter.ParseData;
import com.app.core.presenter.ParseDataImpl;
import com.welnevan.hg.R;
import com.welnevan.hg.adapter.HomeListAdapter;
import com.welnevan.hg.model.browselist.BaseBrowse;
import com.welnevan.hg.model.browselist.Browse;
import com.welnevan.hg.model.search.Search;
import com.welnevan.hg.utils.LUtils;
import com.welnevan.hg.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

public class LookHistoryActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleTextView;
	private CustomListView customListView;
	private LinearLayout Integration_title;
	
	private int pageNo = 1;   //当前页默认1
	protected LinearLayout notData_LinearLayout;
	private boolean isRefresh;
	private LinearLayout loading_LinearLayout;
	private LinearLayout errorNetwork_LinearLayout;
	private LayoutInflater inflater;
	private FrameLayout error_framLayout;
	private FrameLayout loading_frameLayout;
	private boolean isInitHttpRequest = false;
	private HomeListAdapter recordListAdapter;
	/**
	 * Page to request, 1-based; only refresh sets it back to 1, and load-more increments it before
	 * requesting.
	 */
	private int page = 1;
	/**
	 * Page count from the last successful reply, kept as text; while it is empty, load-more does
	 * nothing.
	 */
	private String total_pages;
	private String page_size="12";
	/**
	 * All items loaded so far across pages; the adapter is given this same list.
	 */
	private List<Search> searchs=new ArrayList<Search>();
	/** The last requested page failed to load, so load-more asks for it again. */
	private boolean loadFailed = false;
	private ParseData data=new ParseDataImpl();
	
	/**
	 * Passed to the adapter; its handleMessage only reads msg.what.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int what=msg.what;
		}
	};
	
	@Override
	protected int getContentViewResourceId() {
		return R.layout.act_look_history;
	}

	@Override
	protected void initUtils() {
	}
	
	@Override
	protected void initView() {
		titleTextView = (TextView) findViewById(R.id.text_user_public_title);
		titleTextView.setText(getResources().getString(R.string.look_history_title));
		customListView=(CustomListView)findViewById(R.id.integration_customListView);
		// The overlays must exist before initData runs, because it may add one of them.
		initViewError();
		initData();
	}
	
	private void initViewError() {
		inflater = LayoutInflater.from(this);
		// Each overlay is inflated once without a parent and reused; every display first clears
		// its frame with removeAllViews, so a frame holds one overlay at a time.
		errorNetwork_LinearLayout = (LinearLayout) inflater.inflate(R.layout.error_network_instability, null);
		loading_LinearLayout = (LinearLayout) inflater.inflate(R.layout.loading_message, null);
		notData_LinearLayout = (LinearLayout) inflater.inflate(R.layout.message_not_data, null);
		error_framLayout = (FrameLayout) findViewById(R.id.home_error_frameLayout);
		error_framLayout.setVisibility(View.GONE);
		loading_frameLayout = (FrameLayout) findViewById(R.id.home_loading_frameLayout);
	}

	@Override
	protected void initListener() {
		error_framLayout.setOnClickListener(this);
		customListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Starting over at page 1 with an empty list keeps refreshed pages from being
				// appended to old ones.
				page = 1;
				searchs.clear();
				customListView.setCanLoadMore(true);
				initData();
			}
		});
		customListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				if (!TextUtils.isEmpty(total_pages)) {
					// A failed page is retried as it is, because page was already advanced before
					// the failed request; for example, if page 2 fails, the next load-more asks
					// for page 2 again rather than 3.
					if (loadFailed) {
						loadFailed = false;
						initData();
					} else if (page >= Integer.parseInt(total_pages)) {
						customListView.onRefreshComplete();
						customListView.onLoadMoreComplete();
						customListView.setCanLoadMore(false);
						customListView.hiddFooterView();
					}else {
						page++;
						initData();
					}
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_error_frameLayout:
			// Tapping the error overlay hides it and repeats the request for the current page.
			error_framLayout.setVisibility(View.GONE);
			initData();
			break;
		default:
			break;
		}
	}
	
	private void initData() {
		// Every call sets this flag, so the next reply or error updates the overlays.
		isInitHttpRequest = true;
		if (LUtils.getNetState(this)) {
			// isRefresh is never cleared, so the full-screen loading overlay is shown only on the
			// first request.
			if (!isRefresh) {
				isRefresh = true;
				loading_frameLayout.removeAllViews();
				loading_frameLayout.addView(loading_LinearLayout);
				loading_frameLayout.setVisibility(View.VISIBLE);
			}
			// The page number and page size are sent as strings.
			data.commonRequest(this, 0, ParamUtils.getBrowseList(page+"", page_size));
		}else {
			// Without a network no request is made; marking the load as failed lets load-more
			// retry this page.
			loadFailed = true;
			error_framLayout.removeAllViews();
			error_framLayout.addView(errorNetwork_LinearLayout);
			error_framLayout.setVisibility(View.VISIBLE);
			customListView.onRefreshComplete();
			customListView.onLoadMoreComplete();
		}
	}
	
	@Override
	public void handleData(int tag, String response) {
		super.handleData(tag, response);
		if (isInitHttpRequest) {
			isInitHttpRequest = false;
			error_framLayout.setVisibility(View.GONE);
			loading_frameLayout.setVisibility(View.GONE);
		}
		switch (tag) {
		case 0:
			loadFailed = false;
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
		super.handleErrorMessage(tag, message);
		loadFailed = true;
		if (isInitHttpRequest) {
			isInitHttpRequest = false;
			error_framLayout.removeAllViews();
			error_framLayout.addView(errorNetwork_LinearLayout);
			error_framLayout.setVisibility(View.VISIBLE);
			loading_frameLayout.setVisibility(View.GONE);
		}
		customListView.onRefreshComplete();
		customListView.onLoadMoreComplete();
	}
	
	private void setRecordListData(String jsonResult) {
		try {
			BaseBrowse baseBrowse = JSON.parseObject(jsonResult, BaseBrowse.class);
			if (baseBrowse != null) {
				String err_code = baseBrowse.getErr_code();
				String message = baseBrowse.getMessage();
				// err_code is text and success is exactly "0"; any other value toasts the server
				// message and leaves the list unchanged.
				if (!TextUtils.isEmpty(err_code) && err_code.equals(0+"")) {
					Browse data = baseBrowse.getData();
					if (data != null) {
						List<Search> list = data.getList();
						// Updated on every successful page, so the load-more limit follows the
						// server.
						total_pages = data.getTotal_pages();
						// Appending means each page adds to what is already shown; refresh clears
						// the list first.
						searchs.addAll(list);
						// The no-data view shows only when nothing has been loaded on any page so
						// far.
						if (searchs != null && searchs.size()>0) {
							// The adapter is created once; later pages hand it the list again and
							// notify it.
							if (recordListAdapter == null) {
								recordListAdapter = new HomeListAdapter(LookHistoryActivity.this, handler);
								recordListAdapter.setDataList(searchs);
								customListView.setAdapter(recordListAdapter);
							} else {
								recordListAdapter.setDataList(searchs);
								recordListAdapter.notifyDataSetChanged();
							}
						}else {
							error_framLayout.removeAllViews();
							error_framLayout.addView(notData_LinearLayout);
							error_framLayout.setVisibility(View.VISIBLE);
						}
					}else {
						error_framLayout.removeAllViews();
						error_framLayout.addView(notData_LinearLayout);
						error_framLayout.setVisibility(View.VISIBLE);
					}
				} else {
					alertToast(message);
				}
			}
		} catch (Exception e) {
			// Any parse or data error, including a null page list passed to addAll, shows the
			// network error overlay.
			e.printStackTrace();
			error_framLayout.removeAllViews();
			error_framLayout.addView(errorNetwork_LinearLayout);
			error_framLayout.setVisibility(View.VISIBLE);
		}
	}
}
