/*
 * Shows the bonus income tab as a pull-to-refresh list that loads no records: the adapter is set
 * once in initView, and every refresh ends at once, hides the footer and shows a toast saying
 * there is no bonus data yet. onResume resets the refresh and load-more states in the same way,
 * and the HTTP callbacks only pass through to BaseFragment.
 */
package com.welnevan.hg.fragments;

import android.view.View;

import com.welnevan.hg.R;
import com.welnevan.hg.adapter.MyWantIntegralAllRecordAdapter;
import com.welnevan.hg.view.CustomListView;

/**
 * 分红
 */
public class IncomeDetailBonusFragment extends BaseFragment {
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
                // Ends both refresh and load-more right away, so the list's progress indicators do
                // not stay visible.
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

    private void initData() {
        want_integral_listview.setAdapter(new MyWantIntegralAllRecordAdapter(getActivity()));
    }

    @Override
    public void onResume() {
        super.onResume();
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

    private void setRecordListData(String jsonResult) {
    }

}
