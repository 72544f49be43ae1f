/*
 * Shows a bonus-record list backed by MyWantIntegralAllRecordAdapter and sends no request. A
 * pull-to-refresh only ends the refresh and load-more states, hides the footer and toasts that
 * there is no bonus data yet. initView attaches the adapter, and initListener wires the list
 * callbacks.
 */
package com.welnevan.hg.fragments;

import android.view.View;

import com.welnevan.hg.R;
import com.welnevan.hg.adapter.MyWantIntegralAllRecordAdapter;
import com.welnevan.hg.view.CustomListView;

/**
 * 分红记录
 */
public class SpendRecordBonusFragment extends BaseFragment  {
	private CustomListView want_integral_listview;
	@Override
	protected int getContentViewResourceId() {
		return R.layout.act_myintegral_listview;
	}

	@Override
	protected void initUtils() {
		
	}

	@Override
	protected void initView(View view) {
		want_integral_listview = (CustomListView) view.findViewById(R.id.my_want_integral_customListView);
		initData();
	}

	@Override
	protected void initListener() {
		want_integral_listview.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				want_integral_listview.onRefreshComplete();
				want_integral_listview.onLoadMoreComplete();
				want_integral_listview.hiddFooterView();
				alertToast("您暂时还没有分红数据");
			}
		});
		want_integral_listview.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
			}
		});
	}
	@Override
    public void onResume() {
        super.onResume();
        // Clears any refresh or load-more indicator left showing and hides the footer each time
        // the fragment returns, so the list does not stay in a loading state.
        want_integral_listview.onRefreshComplete();
        want_integral_listview.onLoadMoreComplete();
        want_integral_listview.hiddFooterView();
    }
	@Override
	protected void onHttpFailure(int tag) {
		super.onHttpFailure(tag);
	}

	@Override
	protected void onHttpSuccess(int tag, String jsonResult) {
		super.onHttpSuccess(tag, jsonResult);
	}
	private void initData() {
		want_integral_listview.setAdapter(new MyWantIntegralAllRecordAdapter(getActivity()));
		
	}
	private void setRecordListData(String jsonResult) {
		
	}
}
