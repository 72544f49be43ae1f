/*
 * Shows one paged list of point records, whose kind comes from the integer argument stored under
 * MY_FENHONG_RECORD. The list is loaded through the base getData, with this fragment as the
 * DataCallback. initUtils reads that argument, and initListener wires refresh and load-more and
 * then calls initData, which requests page 1 and attaches a new adapter or shows the offline view.
 * Replies come back in handleData and handleErrorMessage under tag 0, and handleData passes
 * isLoadMore on to the base setRecordListData.
 */
package com.welnevan.hg.fragments;

import android.os.Bundle;
import android.view.View;

import com.app.core.presenter.DataCallback;
import com.welnevan.hg.R;
import com.welnevan.hg.adapter.MyWantIntegralAllRecordAdapter;
import com.welnevan.hg.fragments.usercenter.UserCenterIntergrationBaseFragment;
import com.welnevan.hg.utils.LUtils;
import com.welnevan.hg.view.CustomListView;

/**
 * 我的积分记录
 */
public class MyIntegralFragment extends UserCenterIntergrationBaseFragment
		implements DataCallback, View.OnClickListener {
	/** 积分记录适配器 */
	private MyWantIntegralAllRecordAdapter recordAdapter;
	/** 当前分页页码,默认为第一页 */
	private int pageNo = 1;
	/** 传递过来的数据,标识符 */
	private int aid;
	private Bundle bundle;
	/**
	 * The refresh and load-more listeners set this flag, and handleData reads it when a reply
	 * arrives.
	 */
	protected boolean isLoadMore;

	@Override
	protected void initUtils() {
		super.initUtils();
		bundle = getArguments();
		// The arguments are kept in bundle so that onHiddenChanged can read the same key again
		// later.
		aid = bundle.getInt("MY_FENHONG_RECORD");
	}

	@Override
	protected void initListener() {
		error_framLayout.setOnClickListener(this);
		customListView
				.setOnRefreshListener(new CustomListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						isLoadMore = false;
						pageNo = 1;
						getData(MyIntegralFragment.this, pageNo, aid);
					}
				});
		customListView
				.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

					@Override
					public void onLoadMore() {
						isLoadMore=true;
						// The page number goes up before the request is sent, and
						// handleErrorMessage steps it back if the request fails.
						pageNo++;
						getData(MyIntegralFragment.this, pageNo, aid);
					}
				});
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		isInitHttpRequest = true;
		if (LUtils.getNetState(getActivity())) {
			loading_frameLayout.removeAllViews();
			loading_frameLayout.addView(loading_LinearLayout);
			loading_frameLayout.setVisibility(View.VISIBLE);
			customListView.setCanLoadMore(true);
			pageNo = 1;
			customListView.setCanLoadMore(true);
			getData(MyIntegralFragment.this, pageNo, aid);
			recordAdapter = new MyWantIntegralAllRecordAdapter(getActivity());
			customListView.setAdapter(recordAdapter);
		} else {
			error_framLayout.removeAllViews();
			error_framLayout.addView(errorNetwork_LinearLayout);
			error_framLayout.setVisibility(View.VISIBLE);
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

	@Override
	public void handleData(int tag, String response) {
		if (isInitHttpRequest) {
			isInitHttpRequest = false;
			error_framLayout.setVisibility(View.GONE);
			loading_frameLayout.setVisibility(View.GONE);
		}
		switch (tag) {
		case 0:
			customListView.onRefreshComplete();
			customListView.onLoadMoreComplete();
			setRecordListData(recordAdapter, response,isLoadMore);
			break;
		default:
			break;
		}
	}

	@Override
	public void handleErrorMessage(int tag, String message) {
		if (isInitHttpRequest) {
			isInitHttpRequest = false;
			error_framLayout.removeAllViews();
			error_framLayout.addView(errorNetwork_LinearLayout);
			error_framLayout.setVisibility(View.VISIBLE);
			loading_frameLayout.setVisibility(View.GONE);
		}
		switch (tag) {
		case 0:
			customListView.onRefreshComplete();
			customListView.onLoadMoreComplete();
			customListView.hiddFooterView();
			// This keeps a failed load-more from skipping a page. A failure while fetching page 2
			// returns pageNo to 1, so the next load-more asks for page 2 again.
			if (pageNo > 1) {
				pageNo--;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Only the stored aid is updated here and no request is made, so the new value applies
			// from the next refresh or load-more.
			aid = bundle.getInt("MY_FENHONG_RECORD");
		}
	}
}
