/*
 * Shows the user's favourites. When logged in, pages of 12 come from the server under tag 0 and
 * are appended to searchs. When not logged in, the list comes from AppUtil.getLocalCollects and is
 * passed through handleData as tag 2. EventBus events come in through the onEvent methods: DelFav
 * sends a delete request (tag 1), and RefreshFav replaces the list with the empty view.
 * Registration in onCreate is paired with unregistration in onDestroy. page, searchs, isRefresh
 * and isInitHttpRequest are shared by the request, response and error paths.
 */
package com.welnevan.hg.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.app.core.configuration.Constants;
import com.app.core.configuration.ParamUtils;
import com.app.core.presenter.DataCallback;
import com.app.core.presenter.ParseData;
import com.app.core.presenter.ParseDataImpl;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.activities.MainActivity;
import com.welnevan.hg.adapter.FavAdapter;
import com.welnevan.hg.eventbus.DelFav;
import com.welnevan.hg.eventbus.RefreshFav;
import com.welnevan.hg.model.BaseModel;
import com.welnevan.hg.model.search.BaseSearch;
import com.welnevan.hg.model.search.Search;
import com.welnevan.hg.model.search.SearchList;
import com.welnevan.hg.utils.AppUtil;
import com.welnevan.hg.view.CustomListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class CollectFragment extends BaseFragment implements View.OnClickListener,DataCallback {
	
	// 收藏列表
	private CustomListView customListView;
	private FavAdapter recordListAdapter;
	
	private int pageNo = 1;
	/**
	 * Set on every server request and cleared by the first response or error, so only the initial
	 * reply of each request hides the status views or shows the no-network view.
	 */
	private boolean isInitHttpRequest = false;
	
	/**
	 * 1-based page of the next server request. It is reset to 1 by refresh, retry and the activity
	 * result, and it is moved back on a failed tag-0 request.
	 */
	private int page = 1;
	private String page_size = "12";
	
	/**
	 * Once true, later server loads skip the loading view; a retry click sets it to false so the
	 * loading view shows again.
	 */
	private boolean isRefresh;
	
	/**
	 * Holds every page loaded so far; each reload clears it before page 1 is fetched again.
	 */
	private List<Search> searchs = new ArrayList<Search>();
	private String total_pages;

	private ParseData data = new ParseDataImpl();
	
	@Override
	public void onDestroy() {
		if (recordListAdapter!=null) {
			// The adapter only exists once some data has been shown, hence the null check before
			// releasing its receiver.
			recordListAdapter.UnRegisterReciver();
		}
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);//注册接收消息
	}
	
	@Override
	protected int getContentViewResourceId() {
		return R.layout.act_uc_collect;
	}
	
	@Override
	protected void initUtils() {
	}
	
	@Override
	protected void initView(View view) {
		
		finder.find(R.id.in_title).setVisibility(View.GONE);
		text_user_public_title = (TextView)view.findViewById(R.id.text_user_public_title);
		text_user_public_title.setText(getResources().getString(R.string.collect_title));
		
		customListView = (CustomListView) view.findViewById(R.id.uc_collect_customListView);
		customListView.setVisibility(View.GONE);

		initViewError(getActivity());
		// Resets the list's refresh and footer state before the first load, and leaves load-more
		// switched off.
		loadOver();
		
		initData();
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	public void onEvent(RefreshFav event) {
		//删除收藏，将页面去掉
		customListView.setVisibility(View.GONE);
		// Hides the whole list, whatever is loaded, and shows the empty view with its go-home
		// action.
		showNoDataView(getActivity().getString(R.string.collect_no_data), Constants.GOTO_HOME);
	}

	public void onEvent(DelFav event){
		Search search = event.getSearch();
		if(search !=null){
			// Sends the server delete for the event's product. A null search is ignored, and the
			// reply only triggers a toast on failure in setDelFav.
			data.commonRequest(this, 1, ParamUtils.SubmitDeleteCang(search.getProduct_id()));
		}
	}
	
	@Override
	protected void initListener() {
		btn_refresh.setOnClickListener(this);
		bt_no_data.setOnClickListener(this);
		error_framLayout.setOnClickListener(this);
		// 刷新
		customListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh starts over from page 1 with an empty list.
				page = 1;
				searchs.clear();
				initData();
			}
		});
		// 加载更多
		if (App.currentUserBean!=null) {
			customListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
				@Override
				public void onLoadMore() {
					if (!TextUtils.isEmpty(total_pages)) {
						// Requests the next page while more pages exist, e.g. total_pages "3" and
						// page 2 asks for page 3. At the last page, or when the total is unknown,
						// loading just ends.
						if (page < Integer.parseInt(total_pages)) {
							page++;
							initData();
						}else {
							loadOver();
						}
					}else {
						loadOver();
					}
				}
			});
		}
	}
	
	private void loadOver() {
		// 刷新完毕
		customListView.onRefreshComplete();
		customListView.onLoadMoreComplete();
		customListView.hiddFooterView();
		customListView.setCanLoadMore(false);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_error_frameLayout:
		case R.id.btn_refresh:
			isRefresh = false;
			page = 1;
			searchs.clear();
			initData();
			break;
		case R.id.bt_no_data:
			if (MainActivity.mHandler != null) {
				// After a 200 ms delay, sends message 1 to MainActivity's handler and finishes the
				// host activity. This only happens when that static handler is set.
				MainActivity.mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						MainActivity.mHandler.sendEmptyMessage(1);
						getActivity().finish();
					}
				}, 200);
			}
			break;
		default:
			break;
		}
	}
	
	private void initData() {
		if (App.currentUserBean!=null) {
			// Only the first load after a reset shows the loading view.
			if (!isRefresh) {
				isRefresh=true;
				showLoadingView();
			}
			isInitHttpRequest = true;
			data.commonRequest(this, 0, ParamUtils.getCangListParams(page+"",page_size));
		}else {
			// When not logged in, the list is replaced by the local favourites and shown at once
			// through the tag-2 path, with no request and no change to isInitHttpRequest.
			searchs = AppUtil.getLocalCollects();
			handleData(2, null);
		}
	}

	private void setCollData() {
		if (searchs != null && searchs.size() > 0) {
			customListView.setVisibility(View.VISIBLE);
			// The adapter is built once, on the first non-empty data, and later calls reuse it and
			// refresh its contents.
			if (recordListAdapter == null) {
				recordListAdapter = new FavAdapter(fContext,handler);
				recordListAdapter.setDataList(searchs);
				customListView.setAdapter(recordListAdapter);
			} else {
				recordListAdapter.setDataList(searchs);
				recordListAdapter.notifyDataSetChanged();
			}
			loadOver();
		} else {
			customListView.setVisibility(View.GONE);
			// Both null and empty lists end in the no-data view with its go-home action.
			showNoDataView(getActivity().getString(R.string.collect_no_data), Constants.GOTO_HOME);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode==52011) {//添加购物车成功
			page = 1;
			searchs.clear();
			initData();
		}
	}
	
	/**
	 * 收藏数据
	 * @param jsonResult
	 */
	private void setRecordListData(String jsonResult) {
		try {
			BaseSearch baseSearch = JSON.parseObject(jsonResult, BaseSearch.class);
			if(baseSearch!=null){
				String err_code= baseSearch.getErr_code();
				if (!TextUtils.isEmpty(err_code)&&err_code.equals("0")) {
					SearchList data= baseSearch.getData();
					if (data!=null) {
						total_pages = data.getTotal_pages();
						List<Search>  list = data.getList();
						if (list != null) {
							// Appends rather than replaces, so page 2 follows page 1 in the list.
							searchs.addAll(list);
						}
						setCollData();
						
						//是否自动隐藏加载View
						if (!TextUtils.isEmpty(data.getTotal_rows())) {
							Integer row = Integer.parseInt(data.getTotal_rows());
							// Hides the footer once every row is loaded, e.g. total_rows "24" and
							// 24 adapter rows.
							if (recordListAdapter != null&&recordListAdapter.getCount()>= row) {
								customListView.hiddFooterView();
							}
						}
					}else {
						showNoDataView(getActivity().getString(R.string.collect_no_data), Constants.GOTO_HOME);
					}
				}else {
					showNoDataView(getActivity().getString(R.string.collect_no_data), Constants.GOTO_HOME);
					//TODO 添加接口返回异常code提示
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A parse failure still shows whatever is already in searchs, or the empty view if
			// nothing is.
			setCollData();
		}
	}

	@Override
	public void handleData(int tag, String response) {
		if(isInitHttpRequest){
			isInitHttpRequest = false;
			goneAllView();
		}
		
		switch (tag) {
		case 0://收藏
			// 刷新完毕
			customListView.onRefreshComplete();
			customListView.onLoadMoreComplete();
			// Load-more is switched back on for each server page before the reply is parsed.
			customListView.setCanLoadMore(true);
			setRecordListData(response);
			break;
		case 1://删除收藏
			setDelFav(response);
			break;
		case 2://本地收藏
			setCollData();
			break;
		default:
			break;
		}
	}

	private void setDelFav(String response) {
		try {
			BaseModel baseModel = JSON.parseObject(response, BaseModel.class);
			if (baseModel!=null) {
				String err_code = baseModel.getErr_code();
				String message = baseModel.getMessage();
				if (TextUtils.isEmpty(err_code) || !err_code.equals("0")) {//取消收藏失败
					alertToast(message);
				}
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void handleErrorMessage(int tag, String message) {
		// A failed load-more returns page to its earlier value, e.g. a failed page 3 sets page
		// back to 2, so the next scroll asks for page 3 again.
		if (tag == 0 && page > 1) {
			page--;
		}
		if(isInitHttpRequest){
			isInitHttpRequest = false;
			showNoNetWorkView();
		}
		
		// 刷新完毕
		customListView.onRefreshComplete();
		customListView.onLoadMoreComplete();
	}
	
	/**
	 * An empty handler that is only handed to FavAdapter when the adapter is built.
	 */
	private Handler handler = new Handler() {
	};
}
