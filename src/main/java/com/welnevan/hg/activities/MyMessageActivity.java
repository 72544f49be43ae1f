/*
 * Shows the user's paged message list in an expandable list, loads pages through parseData, and
 * marks a message as read when its group is expanded. initListener wires the refresh, load-more
 * and expand callbacks, then calls initData, which requests the first page under tag 0. Mark-read
 * requests go out under tag 1. Responses come back through handleData and handleErrorMessage,
 * which act only on tag 0: they end the list's refresh and load-more states and pass the JSON to
 * setRecordListData. The callbacks share two pieces of state: pageNo tracks the last page asked
 * for, and isInitHttpRequest tracks whether the full-screen loading view is still up.
 */
package com.welnevan.hg.activities;

import android.view.View;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.app.core.configuration.ParamUtils;
import com.app.core.presenter.ParseData;
import com.app.core.presenter.ParseDataImpl;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.adapter.MySystemMessageAdapter;
import com.welnevan.hg.bean.CommonBean;
import com.welnevan.hg.bean.user.UserCommBean;
import com.welnevan.hg.view.CustomExpandableListView;

/**
 * @Description 我的消息
 * @ClassName: MyMessageActivity.java
 */
public class MyMessageActivity extends BaseActivity implements View.OnClickListener {

	/** 消息列表信息 */
	private CustomExpandableListView messageListView;
	/** 适配器 */
	private MySystemMessageAdapter messageAdapter;
	/** 页码 */
	private int pageNo = 1;
	/**
	 * True while the initial or retry request started by initData is pending. The first response
	 * of either kind clears it and replaces the loading view with the error view or with nothing.
	 */
	private boolean isInitHttpRequest = false;

	ParseData parseData = new ParseDataImpl();

	@Override
	protected int getContentViewResourceId() {
		return R.layout.act_my_message;
	}

	@Override
	protected void initUtils() {

	}

	@Override
	protected void initView() {
		setHead("我的消息", App.com_40454c);
		setHeadBack(R.drawable.img_back_arrow);
		messageListView = (CustomExpandableListView) findViewById(R.id.elv_my_message_list);
		messageAdapter = new MySystemMessageAdapter(this);
		messageListView.setAdapter(messageAdapter);
		// The list stays hidden until setRecordListData receives a non-empty page.
		messageListView.setVisibility(View.GONE);
		initViewError(this);
	}

	@Override
	protected void initListener() {

		btn_refresh.setOnClickListener(this);
		iv_comm_back.setOnClickListener(this);
		error_framLayout.setOnClickListener(this);

		messageListView.setOnRefreshListener(new CustomExpandableListView.OnRefreshListener() {

			@Override
			public void onRefresh() {

				// Pull-to-refresh turns load-more back on and asks for page 1 again.
				pageNo = 1;
				messageListView.setCanLoadMore(true);
				parseData.commonRequest(MyMessageActivity.this, 0, ParamUtils.get_message_list(pageNo));

			}
		});

		messageListView.setOnLoadListener(new CustomExpandableListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// pageNo is advanced before the request is sent. If the request fails,
				// handleErrorMessage steps it back, so the next load-more asks for the same page.
				pageNo++;
				parseData.commonRequest(MyMessageActivity.this, 0, ParamUtils.get_message_list(pageNo));
			}
		});

		messageListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				UserCommBean mySystemMessageBean = (UserCommBean) messageAdapter.getGroup(groupPosition);
				// 未读消息展开时标记为已读
				if (mySystemMessageBean.status == null || mySystemMessageBean.status == 1) {
					// A status of null or 1 counts as unread. Setting it to 2 locally before the
					// tag 1 request stops a second expand of the same group from sending the
					// request again.
					mySystemMessageBean.status = 2;
					parseData.commonRequest(MyMessageActivity.this, 1, ParamUtils.submit_message_read(mySystemMessageBean.message_id));
				}
			}
		});

		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Setting the flag first makes the next response, success or failure, the one that
		// replaces the loading view.
		isInitHttpRequest = true;
		showLoadingView();
		pageNo = 1;
		messageListView.setCanLoadMore(true);
		parseData.commonRequest(MyMessageActivity.this, 0, ParamUtils.get_message_list(pageNo));
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// A tap on the error area or on the refresh button retries from page 1 and shows the
		// loading view.
		case R.id.home_error_frameLayout:
		case R.id.btn_refresh:
			initData();
			break;
		case R.id.iv_comm_back:
			finish();
			break;
		}

	}

	@Override
	public void handleErrorMessage(int tag, String message) {
		super.handleErrorMessage(tag, message);
		if (isInitHttpRequest) {
			isInitHttpRequest = false;
			showErrorView();
		}
		switch (tag) {
		case 0:
			// Example: a failed request for page 3 leaves pageNo at 2, so the next load-more asks
			// for page 3 again. Page 1 is not decremented.
			if (pageNo > 1) {
				pageNo--;
			}
			messageListView.onRefreshComplete();
			messageListView.onLoadMoreComplete();
			break;
		}
	}

	@Override
	public void handleData(int tag, String response) {
		super.handleData(tag, response);
		if (isInitHttpRequest) {
			isInitHttpRequest = false;
			goneAllView();
		}

		// The tag 1 mark-read response only reaches the superclass; nothing here reads it.
		switch (tag) {
		case 0:
			messageListView.onRefreshComplete();
			messageListView.onLoadMoreComplete();
			setRecordListData(response);
			break;
		}

	}

	/**
	 * @Description：得到消息数据
	 */
	private void setRecordListData(String jsonResult) {
		try {
			CommonBean<UserCommBean> commonBean = JSONObject.parseObject(jsonResult, new TypeReference<CommonBean<UserCommBean>>() {
			});
			if (commonBean != null) {
				if (commonBean.err_code == 0) {

					if (commonBean.data != null && commonBean.data.list != null && commonBean.data.list.size() > 0) {
						// A current_page of 0 or 1 replaces the adapter data and any later page is
						// appended, so a refresh drops the pages loaded before it.
						if (commonBean.data.current_page == 0 || commonBean.data.current_page == 1) {
							messageAdapter.setDataList(commonBean.data.list);
						} else {
							messageAdapter.addDataList(commonBean.data.list);
						}

						messageListView.setVisibility(View.VISIBLE);
						// The footer is hidden once the adapter holds at least total_rows groups,
						// for example 20 groups against a total_rows of 20. A null total_rows
						// leaves the footer shown.
						if (commonBean.data.total_rows != null && messageAdapter.getGroupCount() >= commonBean.data.total_rows) {
							messageListView.hiddFooterView();
						}

					} else {
						messageListView.hiddFooterView();
						// An empty first page hides the list and shows the no-data view. An empty
						// later page keeps the existing list.
						if (pageNo == 1) {
							messageListView.setVisibility(View.GONE);
						}
						if (pageNo == 1 || messageAdapter.getGroupCount() == 0) {
							showNoDataView(getString(R.string.message_no_data));
						}
					}
				} else {
					// A server error code rolls pageNo back the same way a network failure does.
					// It shows the no-data view only when nothing has been loaded yet.
					if (pageNo > 1) {
						pageNo--;
					}
					messageListView.hiddFooterView();
					if (messageAdapter.getGroupCount() == 0) {
						showNoDataView(getString(R.string.message_no_data));
					}
					commMessageShow(MyMessageActivity.this, 0, commonBean.message);
				}
			}
		} catch (Exception e) {
			// Any parse or cast failure lands here and is reported with the generic JSON error
			// message.
			e.printStackTrace();
			commMessageShow(MyMessageActivity.this, 0, getResources().getString(R.string.error_json));
		}
	}
}
