/*
 * Shows the current user's paged bonus point records, fetched with getRequest from one endpoint by
 * user id and page number. initListener wires pull-to-refresh and load-more on the list, then
 * calls initData, which shows the loading view, requests page 1 and attaches a new adapter, or
 * shows the network error view when offline. Replies arrive in onHttpSuccess and onHttpFailure
 * under TAG_MYINTEGRAL_BONUS. pageNo is shared by the listeners and both handlers, and it decides
 * whether setRecordListData replaces or appends rows.
 */
package com.welnevan.hg.fragments;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.adapter.MyWantIntegralAllRecordAdapter;
import com.welnevan.hg.bean.CommonBean;
import com.welnevan.hg.bean.user.UserCommBean;
import com.welnevan.hg.fragments.usercenter.UserCenterIntergrationBaseFragment;
import com.welnevan.hg.utils.HttpConstants;
import com.welnevan.hg.utils.LUtils;
import com.welnevan.hg.view.CustomListView;

/**
 * 我的积分红包
 */
public class MyIntegralBonusFragment extends UserCenterIntergrationBaseFragment
		implements View.OnClickListener {
	/** 红包奖励记录适配器 */
	private MyWantIntegralAllRecordAdapter recordAdapter;
	/** 当前分页页码,默认为第一页 */
	private int pageNo = 1;
	/** 用户id */
	private String member_id;
	@Override
	protected void initListener() {
		error_framLayout.setOnClickListener(this);
		customListView
				.setOnRefreshListener(new CustomListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// Refresh restarts at page 1 and re-enables load-more, so
						// setRecordListData will replace the list rather than append to it.
						pageNo = 1;
						customListView.setCanLoadMore(true);
						getRequest(HttpConstants.TAG_MYINTEGRAL_BONUS, "http://shoptest.example/api/mobile/getIndexexpiredpoints.php",
								String.format("member_id=%s&page=%d",
										member_id, pageNo));
					}
				});
		customListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// The page number goes up before the request is sent, and onHttpFailure steps it
				// back if the request fails.
				pageNo++;
				getRequest(HttpConstants.TAG_MYINTEGRAL_BONUS, "http://shoptest.example/api/mobile/getIndexexpiredpoints.php",
						String.format("member_id=%s&page=%d", member_id,
								pageNo));
			}
		});
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The id is read once here and reused by later refresh and load-more requests. It only
		// changes when initData runs again, for example after a tap on the error view.
		member_id = App.currentUserBean.uid;
		isInitHttpRequest = true;
		if (LUtils.getNetState(getActivity())) {
			loading_frameLayout.removeAllViews();
			loading_frameLayout.addView(loading_LinearLayout);
			loading_frameLayout.setVisibility(View.VISIBLE);
			pageNo = 1;
			customListView.setCanLoadMore(true);
			getRequest(HttpConstants.TAG_MYINTEGRAL_BONUS, "http://shoptest.example/api/mobile/getIndexexpiredpoints.php",
					String.format("member_id=%s&page=%d", member_id, pageNo));
			recordAdapter = new MyWantIntegralAllRecordAdapter(getActivity());
			customListView.setAdapter(recordAdapter);
		} else {
			error_framLayout.removeAllViews();
			error_framLayout.addView(errorNetwork_LinearLayout);
			error_framLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onHttpFailure(int tag) {
		super.onHttpFailure(tag);
		if (isInitHttpRequest) {
			isInitHttpRequest = false;
			error_framLayout.removeAllViews();
			error_framLayout.addView(errorNetwork_LinearLayout);
			error_framLayout.setVisibility(View.VISIBLE);
			loading_frameLayout.setVisibility(View.GONE);
		}
		switch (tag) {
		case HttpConstants.TAG_MYINTEGRAL_BONUS:
			customListView.onRefreshComplete();
			customListView.onLoadMoreComplete();
			customListView.hiddFooterView();
			// This undoes a failed load-more so the next attempt asks for the same page. At page
			// 3, load-more sets 4, the failure returns it to 3, and the next load-more asks for 4
			// again.
			if (pageNo > 1) {
				pageNo--;
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onHttpSuccess(int tag, String jsonResult) {
		super.onHttpSuccess(tag, jsonResult);
		if (isInitHttpRequest) {
			isInitHttpRequest = false;
			error_framLayout.setVisibility(View.GONE);
			loading_frameLayout.setVisibility(View.GONE);
		}
		switch (tag) {
		case HttpConstants.TAG_MYINTEGRAL_BONUS:
			customListView.onRefreshComplete();
			customListView.onLoadMoreComplete();
			setRecordListData(jsonResult);
			break;
		default:
			break;
		}
	}

	/**
	 * 根据当前分页页码设置数据
	 * @param response 返回的 JSON 数据
	 */
	private void setRecordListData(String response) {
		try {
			// A parse failure, or a null result used below, is caught and reported with the JSON
			// error toast.
			CommonBean<UserCommBean> commonBean = JSONObject.parseObject(response,new TypeReference<CommonBean<UserCommBean>>() {});
			if (0 == commonBean.err_code) {
				if (null != commonBean.data) {
					if (null != commonBean.data.list&& commonBean.data.list.size() > 0) {
						// The first page replaces the adapter contents and later pages append.
						// After a refresh pageNo is 1 and old rows are dropped, while a load-more
						// at pageNo 2 adds rows under them.
						if (pageNo == 0 || pageNo == 1) {
							recordAdapter.SetDataList(commonBean.data.list);
						} else {
							recordAdapter.AddDataList(commonBean.data.list);
						}
					} else {
						// An empty list on any page hides the footer. Only on page 0 or 1 does it
						// show the no-data view.
						customListView.hiddFooterView();
						if (pageNo == 0 || pageNo == 1) {
							error_framLayout.removeAllViews();
							error_framLayout.addView(notData_LinearLayout);
							error_framLayout.setVisibility(View.VISIBLE);
						}
					}
				}
			} else {
				// A non-zero err_code shows the server message and the no-data view, whatever page
				// was asked for.
				alertToast(commonBean.message);
				customListView.hiddFooterView();
				error_framLayout.removeAllViews();
				error_framLayout.addView(notData_LinearLayout);
				error_framLayout.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			alertToast(R.string.error_json);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_error_frameLayout:
			error_framLayout.setVisibility(View.GONE);
			initData();
			break;

		default:
			break;
		}
	}
}
