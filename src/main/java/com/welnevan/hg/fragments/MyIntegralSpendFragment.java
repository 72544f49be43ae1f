/*
 * Shows a paged list of point records requested through the base getData, with the third argument
 * fixed at 2 and this fragment as the DataCallback. initListener wires refresh and load-more and
 * then calls initData, which shows the loading view, requests page 1 and attaches a new adapter,
 * or shows the network error view when offline. Replies come back in handleData and
 * handleErrorMessage, and only tag 0 is acted on.
 */
package com.welnevan.hg.fragments;

import android.view.View;

import com.app.core.presenter.DataCallback;
import com.welnevan.hg.R;
import com.welnevan.hg.adapter.MyWantIntegralAllRecordAdapter;
import com.welnevan.hg.fragments.usercenter.UserCenterIntergrationBaseFragment;
import com.welnevan.hg.utils.LUtils;
import com.welnevan.hg.view.CustomListView;

/**
 * 我的积分币-消费
 */
public class MyIntegralSpendFragment extends UserCenterIntergrationBaseFragment
		implements DataCallback, View.OnClickListener {
	/** 消费记录适配器 */
	private MyWantIntegralAllRecordAdapter recordAdapter;
	/** 当前分页页码,默认为第一页 */
	private int pageNo = 1;
	@Override
	protected void initListener() {
		error_framLayout.setOnClickListener(this);
		customListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						pageNo = 1;
						customListView.setCanLoadMore(true);
						getData(MyIntegralSpendFragment.this, pageNo, 2);
					}
				});
		customListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// The page number goes up before the request is sent, and a failure in
				// handleErrorMessage steps it back.
				pageNo++;
				getData(MyIntegralSpendFragment.this, pageNo, 2);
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
			pageNo = 1;
			customListView.setCanLoadMore(true);
			getData(MyIntegralSpendFragment.this, pageNo, 2);
			// A new adapter replaces the rows of any earlier load, so a retry from the error view
			// starts from an empty list.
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
			// False is passed for every reply, including load-more replies.
			setRecordListData(recordAdapter, response,false);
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
			// This keeps a failed load-more from skipping a page. Failing on page 2 returns pageNo
			// to 1, and the next load-more asks for page 2 again.
			if (pageNo > 1) {
				pageNo--;
			}
			break;
		default:
			break;
		}
	}
}
