/*
 * Lists the user's points-reward orders in a paged list and opens an order's detail screen when
 * one is tapped. initView builds the error, loading and no-data layouts and sends the first
 * request. initData is the entry point for every page request: it checks connectivity first, then
 * sends tag 0 with the current page and a page size of 12. Successful responses flow through
 * handleData into setRecordListData, which appends each page to the orders list and hands the
 * whole list to the adapter. page, total_pages and loadFailed together decide what load-more does:
 * retry a failed page, fetch the next one, or stop.
 */
package com.welnevan.hg.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.app.core.configuration.ParamUtils;
import com.app.core.presenter.ParseData;
import com.app.core.presenter.ParseDataImpl;
import com.welnevan.hg.R;
import com.welnevan.hg.adapter.usercenter.UserCenterIntegrationAwardListAdapterV3;
import com.welnevan.hg.model.integrationorder.BaseIntegrationOrder;
import com.welnevan.hg.model.integrationorder.IntegrationOrder;
import com.welnevan.hg.model.integrationorder.Order;
import com.welnevan.hg.utils.LUtils;
import com.welnevan.hg.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private CustomListView customListView;

	private Button goAwardButton;

	private LayoutInflater inflater;
	private FrameLayout error_framLayout;
	private FrameLayout loading_frameLayout;
	protected LinearLayout notData_LinearLayout;
	private LinearLayout errorNetwork_LinearLayout;
	private LinearLayout loading_LinearLayout;

	/** 页码 */
	private int pageNo = 1;

	/** 刷新Landing */
	private boolean isRefresh;
	/** 类别 */
	private int class_id = 1;
	/**
	 * Set by each initData call. The first response after it hides or replaces the full-screen
	 * error and loading frames; later responses leave them alone.
	 */
	private boolean isInitHttpRequest = false;

	private ParseData data = new ParseDataImpl();

	private UserCenterIntegrationAwardListAdapterV3 listAdapter;

	private int page = 1;

	/**
	 * Kept as the server's string and parsed on each load-more. It stays null until the first
	 * successful page arrives, so load-more does nothing before then.
	 */
	private String total_pages;

	private String page_size = "12";

	/**
	 * Accumulates every loaded page and is cleared on refresh. The adapter is given this whole
	 * list each time.
	 */
	private List<Order> orders = new ArrayList<Order>();

	/** 上次请求的页未能加载 */
	private boolean loadFailed = false;

	@Override
	protected int getContentViewResourceId() {
		return R.layout.act_mydingdan;
	}

	@Override
	protected void initUtils() {

	}

	@Override
	protected void initView() {
		customListView = (CustomListView) findViewById(R.id.dingdan_customListView);
		// initViewError must run before initData, because initData uses the frames and inflated
		// layouts that initViewError creates.
		initViewError();
		initData();
	}

	private void initViewError() {
		inflater = LayoutInflater.from(this);
		errorNetwork_LinearLayout = (LinearLayout) inflater.inflate(
				R.layout.error_network_instability, null);
		loading_LinearLayout = (LinearLayout) inflater.inflate(
				R.layout.loading_message, null);
		notData_LinearLayout = (LinearLayout) inflater.inflate(
				R.layout.message_not_data_my_award, null);
		goAwardButton = (Button) notData_LinearLayout
				.findViewById(R.id.btn_message_not_data_go_award);
		error_framLayout = (FrameLayout) findViewById(R.id.dingdan_error_frameLayout);
		error_framLayout.setVisibility(View.GONE);
		loading_frameLayout = (FrameLayout) findViewById(R.id.dingdan_loading_frameLayout);
	}

	@Override
	protected void initListener() {
		goAwardButton.setOnClickListener(this);
		error_framLayout.setOnClickListener(this);
		customListView.setOnItemClickListener(this);

		customListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// 获取网络数据
				page = 1;
				// Clearing orders before the request keeps page 1 from being appended after the
				// old pages.
				orders.clear();
				initData();
			}
		});

		customListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				if (!TextUtils.isEmpty(total_pages)) {
					// A failed page is retried without advancing page, so a failure on page 3
					// requests page 3 again.
					if (loadFailed) {
						loadFailed = false;
						// 重新请求未加载成功的页
						initData();
					} else if (page < Integer.parseInt(total_pages)) {
						// Example: with total_pages "4" and page 3, page becomes 4 and is
						// requested. At page 4 the else branch turns load-more off and hides the
						// footer.
						page++;

						// 再次发送网络请求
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

	@Override
	public void onClick(View v) {

		Intent intent = null;
		switch (v.getId()) {

		case R.id.dingdan_error_frameLayout:
			error_framLayout.setVisibility(View.GONE);
			initData();
			break;
		case R.id.btn_message_not_data_go_award:
			intent = new Intent(MyOrderActivity.this, IntegrationActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}

	/**
	 * 请求网络数据
	 */
	private void initData() {
		isInitHttpRequest = true;
		// When LUtils.getNetState reports no connection, nothing is sent. Instead the network
		// error layout is shown, the page is marked as failed for the next load-more, and the
		// list's refresh and load-more states are ended.
		if (LUtils.getNetState(this)) {
			customListView.setCanLoadMore(true);
			// isRefresh is not cleared anywhere in this class, so only the first request shows the
			// loading layout.
			if (!isRefresh) {
				isRefresh = true;
				// 开启数据加载View
				loading_frameLayout.removeAllViews();
				loading_frameLayout.addView(loading_LinearLayout);
				loading_frameLayout.setVisibility(View.VISIBLE);
			}
			data.commonRequest(
					MyOrderActivity.this,
					0,
					ParamUtils.getIntegrationOrde(page + "", page_size));
		} else {
			loadFailed = true;
			error_framLayout.removeAllViews();
			error_framLayout.addView(errorNetwork_LinearLayout);
			error_framLayout.setVisibility(View.VISIBLE);
			customListView.onRefreshComplete();
			customListView.onLoadMoreComplete();
		}
	}

	/**
	 * ListView Item 的点击事件，进入礼品详情
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		Intent intent = new Intent(MyOrderActivity.this,
				MyIntegralAwardDetailActivityV3.class);

		// The adapter index is position minus one, so list position 1 opens the first order. A
		// null order still opens the detail screen, just without an order_id extra.
		Order order = (Order) listAdapter.getItem(position - 1);
		if (order != null) {
			intent.putExtra("order_id", order.getId());
		}

		startActivity(intent);
	}

	/**
	 * @Description:设置没有数据时的错误布局
	 * @return void 返回类型
	 */
	private void setErrorLayout() {
		// 没有数据
		error_framLayout.removeAllViews();
		error_framLayout.addView(notData_LinearLayout);
		error_framLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void handleData(int tag, String response) {
		super.handleData(tag, response);

		if (isInitHttpRequest) {
			isInitHttpRequest = false;

			// The error frame is hidden on the first response even if it holds the no-data layout;
			// setRecordListData may show it again afterwards.
			error_framLayout.setVisibility(View.GONE);
			loading_frameLayout.setVisibility(View.GONE);
		}
		switch (tag) {

		case 0:
			// A success clears the failure flag, so the next load-more advances instead of
			// repeating the page.
			loadFailed = false;
			customListView.onRefreshComplete();
			// 重置初始状态
			customListView.onLoadMoreComplete();
			// 开始设置listView数据
			setRecordListData(response);
			break;

		}
	}

	@Override
	public void handleErrorMessage(int tag, String message) {
		super.handleErrorMessage(tag, message);
		// Only a failure of the list request, tag 0, marks the page for retry.
		if (tag == 0) {
			loadFailed = true;
		}
		if (isInitHttpRequest) {
			isInitHttpRequest = false;
			error_framLayout.removeAllViews();
			// 网路异常
			error_framLayout.addView(errorNetwork_LinearLayout);
			error_framLayout.setVisibility(View.VISIBLE);

			loading_frameLayout.setVisibility(View.GONE);
		}

		customListView.onRefreshComplete();
		customListView.onLoadMoreComplete();
	}

	/**
	 * @Description：得到订单列表积分数据
	 */
	private void setRecordListData(String jsonResult) {

		try {
			BaseIntegrationOrder baseIntegrationOrder = JSON.parseObject(
					jsonResult, BaseIntegrationOrder.class);
			if (baseIntegrationOrder != null) {
				String message = baseIntegrationOrder.getMessage();
				String err_code = baseIntegrationOrder.getErr_code();
				// err_code must be the string "0". Any other value, or none, shows the no-data
				// layout and toasts the server message.
				if (!TextUtils.isEmpty(err_code) && err_code.equals("0")) {

					IntegrationOrder data = baseIntegrationOrder.getData();
					if (data != null) {
						List<Order> list = data.getList();
						String total_pages = data.getTotal_pages();

						this.total_pages = total_pages;

						orders.addAll(list);

						// The adapter is created and attached on the first non-empty result and
						// only refreshed after that. An empty accumulated list shows the no-data
						// layout with its go-award button.
						if (orders != null && orders.size() > 0) {
							if (listAdapter == null) {
								listAdapter = new UserCenterIntegrationAwardListAdapterV3(
										MyOrderActivity.this);
								listAdapter.setDataList(orders);
								customListView.setAdapter(listAdapter);
							} else {
								listAdapter.setDataList(orders);
								listAdapter.notifyDataSetChanged();
							}
						} else {
							setErrorLayout();
						}
					}

				} else {
					setErrorLayout();
					alertToast(message);
				}
			}
		} catch (Exception e) {
			// Parse failures are only logged, and the list keeps what it already shows.
			e.printStackTrace();
		}

	}
}
