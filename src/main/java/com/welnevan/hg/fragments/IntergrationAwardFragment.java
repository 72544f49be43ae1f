/*
 * Shows a paged list of Integration items. They are loaded through ParseDataImpl.commonRequest,
 * with this fragment as the DataCallback that receives handleData or handleErrorMessage. page,
 * total_pages and isLoadFailed drive paging: refresh and onEvent reset to page 1 and clear the
 * accumulated integrations list, and load-more repeats a failed page, advances while page is below
 * total_pages, or stops. Each response appends its rows to integrations and hands the whole list
 * to the adapter. While the fragment is started, a Handler message redraws the list once a second,
 * and tapping a row opens the detail screen or, with no user, the login screen.
 */
package com.welnevan.hg.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.app.core.configuration.ParamUtils;
import com.app.core.presenter.DataCallback;
import com.app.core.presenter.ParseData;
import com.app.core.presenter.ParseDataImpl;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.activities.IntegralAwardDetailActivityV3;
import com.welnevan.hg.activities.LoginActivityV2;
import com.welnevan.hg.adapter.IntegrationAwardListAdapterV3;
import com.welnevan.hg.bean.user.AddressRecordBean;
import com.welnevan.hg.model.integration.BaseIntegration;
import com.welnevan.hg.model.integration.Integration;
import com.welnevan.hg.model.integration.IntegrationList;
import com.welnevan.hg.utils.LUtils;
import com.welnevan.hg.view.CustomListView;
import com.welnevan.hg.view.SetAddressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽奖列表Fragment
 */
public class IntergrationAwardFragment extends BaseFragment implements AdapterView.OnItemClickListener,View.OnClickListener,DataCallback{

	//加载视图相关
	private CustomListView customListView;
	private LinearLayout errorNetwork_LinearLayout,loading_LinearLayout;
	private LayoutInflater inflater;
	private FrameLayout error_framLayout,loading_frameLayout;
	//分页参数
	private int pageNo=1;
	//专区标识名称
	private String class_name = "抽奖";
	/**
	 * Set by every initData call and cleared by the next response, so each failed request swaps in
	 * the network-error overlay.
	 */
	private boolean isInitHttpRequest =false;
	// True while the last request for the current page did not get a response.
	private boolean isLoadFailed = false;
	private IntegrationAwardListAdapterV3 listAdapter;
	
	/**
	 * Holds the rows of every page loaded since the last reset; the adapter is always given this
	 * whole list.
	 */
	private List<Integration> integrations = new ArrayList<Integration>();
	
	/** 无数据时显示的布局 */
	protected LinearLayout notData_LinearLayout;
	
	/**
	 * The next page to request, starting at 1.
	 */
	private int page =1;
	private String page_size = "12";
	/**
	 * The page count from the last successful response, kept as text. While it is null or empty,
	 * load-more does nothing.
	 */
	private String total_pages;
	
	private Integration integration;
	private SetAddressDialog setAddressDialog;
	private AddressRecordBean resultAddress;
	/**
	 * Sends the list requests. Their results come back to handleData or handleErrorMessage with
	 * the tag passed in, which is 0 at the one call site.
	 */
	private ParseData data = new ParseDataImpl();
	
	private static final int MSG_WHAT_SURPLUS = 1;
	private static final int TIME_SURPLUS = 1000;
	
	// 每秒刷新一次列表
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Each message redraws the rows and schedules the next one a second later. Removing
			// pending messages first keeps only one queued. Case 1 is MSG_WHAT_SURPLUS.
			switch (msg.what) {
			case 1:
				if(listAdapter != null){
					listAdapter.notifyDataSetChanged();
				}
				handler.removeMessages(MSG_WHAT_SURPLUS);
				handler.sendEmptyMessageDelayed(MSG_WHAT_SURPLUS, TIME_SURPLUS); 
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected int getContentViewResourceId() {
		return R.layout.integration_list;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initUtils() {}

	@Override
	protected void initView(View view) {
		customListView = (CustomListView)view.findViewById(R.id.integration_customListView);
		initViewError(view);
		initData();
	}

	private void initViewError(View view) {
		inflater = LayoutInflater.from(getActivity());
		errorNetwork_LinearLayout = (LinearLayout)inflater.inflate(R.layout.error_network_instability, null);
		loading_LinearLayout = (LinearLayout)inflater.inflate(R.layout.loading_message, null);
		// Shown by setErrorLayout when a response yields no rows or cannot be read.
		notData_LinearLayout = (LinearLayout)inflater.inflate(R.layout.message_not_data, null);
		error_framLayout = (FrameLayout)view.findViewById(R.id.home_error_frameLayout);
		error_framLayout.setVisibility(View.GONE);
		loading_frameLayout = (FrameLayout)view.findViewById(R.id.home_loading_frameLayout);
	}

	@Override
	protected void initListener() {
		error_framLayout.setOnClickListener(this);
		customListView.setOnItemClickListener(this);
		customListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				page = 1;
				// Clearing the accumulated rows before reloading page 1 keeps the next response
				// from being appended to old ones.
				integrations.clear();
				initData();
			}
		});
		customListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
    			if(!TextUtils.isEmpty(total_pages)) {
    				// A failed page is requested again without advancing page. With total_pages
    				// "5" and page 2, a load-more requests page 3. If that fails, the next
    				// load-more asks for 3 again. At page 5, load-more is turned off and the
    				// footer hidden.
    				if(isLoadFailed) {
    					initData();
    				} else if(page < Integer.parseInt(total_pages)) {
    					page = page+1;
    					initData();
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

	/**
	 * Performs the same reset and reload as pull-to-refresh.
	 */
	public void onEvent(IntergrationAwardFragment event){
		page = 1;
		integrations.clear();
		initData();
	};
	
	@Override
	public void onStart() {
		super.onStart();
		// The once-a-second redraw runs only between onStart and onStop.
		handler.removeMessages(MSG_WHAT_SURPLUS);
		handler.sendEmptyMessageDelayed(MSG_WHAT_SURPLUS, TIME_SURPLUS);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		handler.removeMessages(MSG_WHAT_SURPLUS);
	}
	
	@Override
	public void onDestroy() {
		if(listAdapter != null){
			// Lets the adapter unregister its receiver before the fragment is torn down.
			listAdapter.UnRegisterReciver();
		}
		super.onDestroy();
	}
	
	
	/**
	 * Set on the first online load and never cleared in this class, so the loading overlay appears
	 * only once per fragment instance.
	 */
	private boolean isRefresh;
	private void initData() {
		isInitHttpRequest = true;
		// Load-more is turned back on at every call, even when offline.
		customListView.setCanLoadMore(true);
		if(LUtils.getNetState(getActivity())){
			if(!isRefresh) {
				isRefresh =  true;
				loading_frameLayout.removeAllViews();
				loading_frameLayout.addView(loading_LinearLayout);
				loading_frameLayout.setVisibility(View.VISIBLE);
			}
			// The page number is sent as a string along with page_size; tag 0 is the one
			// handleData acts on.
			data.commonRequest(this, 0, ParamUtils.getIntegrationListParams(page+"", page_size));
		}else{
			// Being offline counts as a failed load, so the next load-more retries the same page
			// instead of advancing.
			isLoadFailed = true;
			error_framLayout.removeAllViews();
			error_framLayout.addView(errorNetwork_LinearLayout);
			error_framLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.home_error_frameLayout:
			error_framLayout.setVisibility(View.GONE);
			initData();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Opening the detail needs a logged-in user; without one, the login screen is opened
		// instead.
		if(App.currentUserBean != null) {
			// The list position is one above the adapter index, so position 1 reads the first
			// item.
			integration = (Integration)listAdapter.getItem(position-1);
			intent = new Intent(getActivity(), IntegralAwardDetailActivityV3.class);
			intent.putExtra("Integration", integration);
			startActivity(intent);
		}else {
			intent = new Intent(fContext, LoginActivityV2.class);
			startActivity(intent);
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
	
	private void setRecordListData(String jsonResult) {
		try {
			BaseIntegration baseIntegration = JSON.parseObject(jsonResult, BaseIntegration.class);
			if(baseIntegration != null) {
				String err_code = baseIntegration.getErr_code();
				String message = baseIntegration.getMessage();
				// Only an err_code of "0" counts as success. Any other value shows the no-data
				// layout and a toast with the server message.
				if(!TextUtils.isEmpty(err_code) && err_code.equals("0")) {
					IntegrationList data = baseIntegration.getData();
					if(data != null) {
						List<Integration> list = data.getList();
						total_pages = data.getTotal_pages();
						// Rows are appended to those from earlier pages. A null list throws here
						// and ends in the catch, which shows the no-data layout.
						integrations.addAll(list);
						if(integrations!=null && integrations.size()>0) {
							// The adapter is created on the first response that has rows and is
							// reused after that, getting the full accumulated list each time.
							if(listAdapter == null) {
								listAdapter = new IntegrationAwardListAdapterV3(fContext);
								listAdapter.setDataList(integrations);
								customListView.setAdapter(listAdapter);
							} else {
								listAdapter.setDataList(integrations);
								listAdapter.notifyDataSetChanged();
							}
						} else {
							// Reached when neither this page nor any earlier one produced rows.
							setErrorLayout();
						}
					}
				} else {
					setErrorLayout();
					alertToast(message);
				}
			}
		} catch (Exception e) {
			// Any parse or data error is shown as the no-data layout rather than the network
			// error.
			e.printStackTrace();
			setErrorLayout();
		}
	}
	
	private void setErrorLayout() {
		// Reuses the error container for the no-data view; handleData hides it again on the next
		// response.
		error_framLayout.removeAllViews();
		error_framLayout.addView(notData_LinearLayout);
		error_framLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void handleData(int tag, String response) {
		if(isInitHttpRequest){
			isInitHttpRequest = false;
		}
		// Any response clears the failure mark, so load-more advances again even when
		// setRecordListData then finds an error code.
		isLoadFailed = false;
		error_framLayout.setVisibility(View.GONE);
		loading_frameLayout.setVisibility(View.GONE);
		switch (tag) {
		case 0:
			customListView.onRefreshComplete();
			customListView.onLoadMoreComplete();
			setRecordListData(response);
			break;
		}
	}

	@Override
	public void handleErrorMessage(int tag, String message) {
		// Marks the page as failed so the next load-more asks for it again instead of advancing.
		isLoadFailed = true;
		if(isInitHttpRequest){
			isInitHttpRequest = false;
			error_framLayout.removeAllViews();
			error_framLayout.addView(errorNetwork_LinearLayout);
			error_framLayout.setVisibility(View.VISIBLE);
			loading_frameLayout.setVisibility(View.GONE);
		}
		// Ends both list states and hides the footer whether or not the overlay was shown.
		customListView.onRefreshComplete();
		customListView.onLoadMoreComplete();
		customListView.hiddFooterView();	
	}
}
