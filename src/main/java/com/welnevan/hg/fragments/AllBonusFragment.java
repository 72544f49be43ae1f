/*
 * Shows a paged list of records fetched with ParamUtils.get_user_bonus_list for the int id aid,
 * which comes from the fragment arguments. initListener wires up pull-to-refresh, load more and
 * the error-area click, then calls initData. initData shows the loading view and requests page 1,
 * or shows the network-error view when offline. Every request uses tag 0 and reports back to
 * handleData or handleErrorMessage. These clear the first-load overlays, end the list animations,
 * then parse the JSON or roll back pageNo. pageNo is the shared page cursor: refresh resets it to
 * 1, load more raises it, and a failed page lowers it.
 */
package com.welnevan.hg.fragments;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.app.core.configuration.ParamUtils;
import com.app.core.presenter.DataCallback;
import com.app.core.presenter.ParseData;
import com.app.core.presenter.ParseDataImpl;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.activities.BaseActivity;
import com.welnevan.hg.adapter.MyFenHongRecordAdapter;
import com.welnevan.hg.bean.CommonBean;
import com.welnevan.hg.bean.user.UserCommBean;
import com.welnevan.hg.fragments.usercenter.UserCenterIntergrationBaseFragment;
import com.welnevan.hg.utils.LUtils;
import com.welnevan.hg.view.CustomListView;

/**
 * 分红明细列表
 */
public class AllBonusFragment extends UserCenterIntergrationBaseFragment implements DataCallback,
		View.OnClickListener {

	/**
	 * pageNo is the page most recently requested; the error path never lowers it below 1.
	 */
	private int aid, pageNo = 1;

	private String member_id;

	private MyFenHongRecordAdapter recordAdapter;

	private Bundle bundle;

	/**
	 * All requests go through this one instance and report back to this fragment as its
	 * DataCallback.
	 */
	ParseData parseData = new ParseDataImpl();

	@Override
	protected void initUtils() {
		super.initUtils();
		// The bundle is kept so onHiddenChanged can read aid again; getArguments must not be null
		// here, or the next line throws NullPointerException.
		bundle = getArguments();
		aid = bundle.getInt("MY_FENHONG_RECORD");
	}

	@Override
	protected void initListener() {
		error_framLayout.setOnClickListener(this);
		customListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A refresh restarts at page 1 and turns load more back on.
				pageNo = 1;
				customListView.setCanLoadMore(true);
				parseData.commonRequest(AllBonusFragment.this, 0, ParamUtils.get_user_bonus_list(aid, pageNo));
			}
		});

		/********************* 上拉加载更多 *****************************/
		customListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// Page advances before the request and is rolled back if it fails.
				pageNo++;
				parseData.commonRequest(AllBonusFragment.this, 0, ParamUtils.get_user_bonus_list(aid, pageNo));
			}
		});

		// Loading starts here, so initListener is what sends the first request.
		initData();
	}

	private void initData() {
		// App.currentUserBean must be non-null by the time this runs.
		member_id = App.currentUserBean.uid;
		// This flag tells the next callback, success or failure, to take down or replace the
		// first-load overlays.
		isInitHttpRequest = true;
		if (LUtils.getNetState(getActivity())) {
			loading_frameLayout.removeAllViews();
			loading_frameLayout.addView(loading_LinearLayout);
			loading_frameLayout.setVisibility(View.VISIBLE);
			// A retry from onClick also ends up here and restarts at page 1.
			pageNo = 1;
			customListView.setCanLoadMore(true);
			parseData.commonRequest(AllBonusFragment.this, 0, ParamUtils.get_user_bonus_list(aid, pageNo));

			// Each call sets a new, empty adapter, so a retry drops any rows already shown.
			recordAdapter = new MyFenHongRecordAdapter(getActivity());
			customListView.setAdapter(recordAdapter);
		} else {
			// No request is sent when offline; tapping this error area runs initData again.
			error_framLayout.removeAllViews();
			error_framLayout.addView(errorNetwork_LinearLayout);
			error_framLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置列表数据
	 */
	private void setRecordListData(String jsonResult) {
		try {
			TypeReference<CommonBean<UserCommBean>> type = new TypeReference<CommonBean<UserCommBean>>() {
			};
			// Malformed JSON throws and lands in the catch, which shows the error_json toast; a
			// null result changes nothing.
			CommonBean<UserCommBean> commonBean = JSONObject.parseObject(jsonResult, type);
			if (commonBean != null) {
				if (commonBean.err_code == 0) {
					if (commonBean.data != null) {
						// withdraw_notice is copied into the shared user bean on every successful
						// response, even when the list is empty.
						App.currentUserBean.withdraw_notice=commonBean.data.withdraw_notice;
					}
					if (commonBean.data != null && commonBean.data.list != null && commonBean.data.list.size() > 0) {
						// The server's current_page decides between replacing and appending: page
						// 0 or 1 replaces the adapter's rows, while page 3, for example, appends.
						if (commonBean.data.current_page == 0 || commonBean.data.current_page == 1) {
							recordAdapter.SetDataList(commonBean.data.list);
						} else {
							recordAdapter.AddDataList(commonBean.data.list);
						}

						// For example, with total_count 25, the footer stays at 20 rows and is
						// hidden once a later page brings the count to 25; a null total_count
						// never hides it here.
						if (commonBean.data.total_count != null
								&& recordAdapter.getCount() >= commonBean.data.total_count) {
							customListView.hiddFooterView();
						}
					} else {
						// The no-data view only appears when pageNo is 1, so an empty later page
						// just ends paging.
						customListView.hiddFooterView();
						if (pageNo == 1) {
							error_framLayout.removeAllViews();
							error_framLayout.addView(notData_LinearLayout);
							error_framLayout.setVisibility(View.VISIBLE);
						}
					}
				} else {
					// A non-zero err_code shows the no-data view whatever the page, and the server
					// message goes to commMessageShow.
					customListView.hiddFooterView();
					error_framLayout.removeAllViews();
					error_framLayout.addView(notData_LinearLayout);
					error_framLayout.setVisibility(View.VISIBLE);
					BaseActivity.commMessageShow(getActivity(), commonBean.err_code, commonBean.message);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			alertToast(R.string.error_json);
		}
	}

	@Override
	public void onClick(View mV) {
		switch (mV.getId()) {
		// Tapping the error area hides it and repeats the whole first load.
		case R.id.home_error_frameLayout:
			error_framLayout.setVisibility(View.GONE);
			initData();
			break;
		default:
			break;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// aid is read again from the stored arguments each time the fragment is shown; no new
			// request is made here.
			aid = bundle.getInt("MY_FENHONG_RECORD");
		}
	}

	@Override
	public void handleData(int tag, String result) {
		// Only the first callback after initData clears the loading and error overlays.
		if (isInitHttpRequest) {
			isInitHttpRequest = false;
			error_framLayout.setVisibility(View.GONE);
			loading_frameLayout.setVisibility(View.GONE);
		}
		switch (tag) {
		case 0:
			// Both completion calls run, because refresh and load more share tag 0 and the
			// callback cannot tell which one started the request.
			customListView.onRefreshComplete();
			customListView.onLoadMoreComplete();
			setRecordListData(result);
			break;
		default:
			break;
		}
	}

	@Override
	public void handleErrorMessage(int tag, String response) {
		// A failed first load replaces the list area with the network-error view.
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
			// After a failed page the footer is hidden.
			customListView.hiddFooterView();
			// For example, a failed page 3 leaves pageNo at 2, so the next load more asks for page
			// 3 again; the guard keeps pageNo at 1 after a failed refresh.
			if (pageNo > 1) {
				pageNo--;
			}
			break;
		default:
			break;
		}
	}
}
