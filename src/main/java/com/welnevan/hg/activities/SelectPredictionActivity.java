/*
 * Shows a paged list of goods loaded over HTTP, with overlays for loading, network errors and
 * empty results. initData sends the first-page request. Pull-to-refresh and load-more send the
 * same request with another page number, all under HttpConstants.TAG_HOME_RECORD. pageNo is shared
 * by those senders, by onHttpFailure, which steps it back, and by setRecordListData.
 * isInitHttpRequest marks the request sent by initData, so only its response changes the loading
 * overlay.
 */
package com.welnevan.hg.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.adapter.SelectPredictionAdapter;
import com.welnevan.hg.bean.GoodsBean;
import com.welnevan.hg.bean.home.HomeRecordListBean;
import com.welnevan.hg.model.search.Search;
import com.welnevan.hg.utils.HttpConstants;
import com.welnevan.hg.utils.LUtils;
import com.welnevan.hg.view.CustomListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 精选种番
 */
public class SelectPredictionActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 当前页码
	 */
	private int pageNo = 1;

	private ArrayList<HashMap<String, Object>> list;

	private SelectPredictionAdapter bidImageAdapter;
	private CustomListView customListView;
	private LayoutInflater inflater;
	private TextView titleTextView;
	private LinearLayout loading_LinearLayout ;

	protected LinearLayout notData_LinearLayout;
	private FrameLayout loading_frameLayout;
	private LinearLayout errorNetwork_LinearLayout;
	private FrameLayout error_framLayout;
	/**
	 * True from initData until the next success or failure callback, so responses to refresh and
	 * load-more leave the loading overlay alone.
	 */
	private boolean isInitHttpRequest = false;
	
	
	@Override
	protected int getContentViewResourceId() {
		return R.layout.act_select_prediction;
	}

	@Override
	protected void initUtils() {

	}
	
	@Override
	protected void initView() {
		customListView = (CustomListView) findViewById(R.id.integration_customListView);
		titleTextView=(TextView)findViewById(R.id.text_user_public_title);
		titleTextView.setText(getResources().getString(R.string.select_prediction_title));
		// Runs before initData, which uses the frame layouts and overlay views set up here;
		// initList likewise comes first so the adapter exists when a response arrives.
		initViewError();
		initList();
		initData();
	}
	
	/**
	 * 初始化网络异常布局
	 */
	private void initViewError() {
		inflater = LayoutInflater.from(this);
		errorNetwork_LinearLayout = (LinearLayout) inflater.inflate(R.layout.error_network_instability, null);
		loading_LinearLayout = (LinearLayout) inflater.inflate(R.layout.loading_message,null);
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
				// A refresh restarts at page 1 and re-enables load-more so the list can page
				// again.
				pageNo = 1;
				customListView.setCanLoadMore(true);
				String member_id=null;
				if (App.currentUserBean!=null) {
					member_id=App.currentUserBean.uid;
				}
				// With no signed-in user, member_id stays null and String.format writes it as the
				// text "null".
				getRequest(HttpConstants.TAG_HOME_RECORD, "http://shoptest.example/api/mobile/getIndexgoods.php", String.format("page=%d&member_id=%s", pageNo,member_id));
			}
		});
		customListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				pageNo += 1;
				String member_id=null;
				if (App.currentUserBean!=null) {
					member_id=App.currentUserBean.uid;
				}
				getRequest(HttpConstants.TAG_HOME_RECORD, "http://shoptest.example/api/mobile/getIndexgoods.php", String.format("page=%d&member_id=%s", pageNo,member_id));
			}
		});
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the error overlay hides it and retries from page 1 through initData, which sets
		// isInitHttpRequest again.
		case R.id.home_error_frameLayout:
			error_framLayout.setVisibility(View.GONE);
			initData();
			break;

		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		isInitHttpRequest = true;
		if (LUtils.getNetState(this)) {
			loading_frameLayout.removeAllViews();
			loading_frameLayout.addView(loading_LinearLayout);
			loading_frameLayout.setVisibility(View.VISIBLE);
			pageNo = 1;
			customListView.setCanLoadMore(true);
			String member_id=null;
			if (App.currentUserBean!=null) {
				member_id=App.currentUserBean.uid;
			}
			getRequest(HttpConstants.TAG_HOME_RECORD, "http://shoptest.example/api/mobile/getIndexgoods.php", String.format("page=%d&member_id=%s", pageNo,member_id));
		} else {
			// removeAllViews clears whichever overlay the frame held before, since this frame
			// hosts both the network-error and the no-data views.
			error_framLayout.removeAllViews();
			error_framLayout.addView(errorNetwork_LinearLayout);
			error_framLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 初始化listView布局
	 */
	private void initList() {
		bidImageAdapter = new SelectPredictionAdapter(this);
		customListView.setAdapter(bidImageAdapter);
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
		case HttpConstants.TAG_HOME_RECORD:
			// Steps back the page that onLoadMore advanced, so the next load-more asks for it
			// again: a failed request for page 3 leaves pageNo at 2, and the next load-more sends
			// 3. Page 1 is never decremented.
			if (pageNo > 1) {
				pageNo -= 1;
			}
			// Both completions are called because this tag serves refresh and load-more alike, and
			// the callback cannot tell which one sent the request.
			customListView.onRefreshComplete();
			customListView.onLoadMoreComplete();
			break;
		}
		alertToast(getResources().getString(R.string.error_nonet));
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
		case HttpConstants.TAG_HOME_RECORD:
			customListView.onRefreshComplete();
			customListView.onLoadMoreComplete();
			setRecordListData(jsonResult);
			break;
		}
	}
	
	private void setRecordListData(String jsonResult) {
		// The first parse fills the status and paging fields; the "parameters" array is parsed
		// again below as GoodsBean objects.
		HomeRecordListBean recordListBean = JSONObject.parseObject(jsonResult, HomeRecordListBean.class);
		// The list adapter reads each item as a GoodsBean (goods_name, price_sale ...).
		if (recordListBean.parameters != null) {
			// The guard skips the second parse when the response has no "parameters" array.
			// Wrapping in ArrayList<Search> compiles only because GoodsBean is assignable to
			// Search.
			recordListBean.parameters = new ArrayList<Search>(JSONObject.parseObject(jsonResult).getJSONArray("parameters").toJavaList(GoodsBean.class));
		}
		if (recordListBean.resultNo == 1) {
			if (recordListBean.parameters != null && recordListBean.parameters.size() > 0) {
				// The server's recordPageNo, not the local pageNo, decides whether to replace the
				// list (page 1) or append to it.
				if (recordListBean.recordPageNo == 1) {
					bidImageAdapter.SetDataList(recordListBean.parameters);
				} else {
					bidImageAdapter.AddDataList(recordListBean.parameters);
				}
				// Once every row is loaded the footer is hidden: with recordTotal 25 and pages of
				// 10, the count reaches 25 after page 3.
				if (bidImageAdapter.getCount() == recordListBean.recordTotal) {
					customListView.hiddFooterView();
				}
			} else {
				// An empty page shows the no-data overlay only when it answers a first-page
				// request; a load-more request just hides the footer.
				customListView.hiddFooterView();
				if (pageNo == 1) {
					error_framLayout.removeAllViews();
					error_framLayout.addView(notData_LinearLayout);
					error_framLayout.setVisibility(View.VISIBLE);
				}
			}
		} else {
			// Any resultNo other than 1 shows the no-data overlay, whatever page was asked for.
			customListView.hiddFooterView();
			error_framLayout.removeAllViews();
			error_framLayout.addView(notData_LinearLayout);
			error_framLayout.setVisibility(View.VISIBLE);
		}
	}
	
}
