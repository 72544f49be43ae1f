/*
 * Shows a paged list of UserDailiBean records for the current user, fetched from a server endpoint
 * and drawn through UserDailiAdapter in a pull-to-refresh CustomListView. initView wires the views
 * and starts the first load. A refresh resets to page 1, while load-more advances pageNo, and both
 * send the same TAG_USER_DAILI_DETAIL request. onHttpSuccess parses the reply into DailiResultBean
 * and either replaces or appends rows. onHttpFailure steps the page counter back and shows a
 * tappable error frame that can start a reload.
 */
package com.welnevan.hg.activities;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.adapter.usercenter.UserDailiAdapter;
import com.welnevan.hg.bean.user.DailiResultBean;
import com.welnevan.hg.bean.user.UserDailiBean;
import com.welnevan.hg.utils.HttpNewConstants;
import com.welnevan.hg.utils.LUtils;
import com.welnevan.hg.view.CustomListView;

import java.util.List;

public class UserDailiActivity extends BaseActivity implements View.OnClickListener {

	private CustomListView customListView;
	private UserDailiAdapter userDailiAdapter;
	private View ll_right;
	private FrameLayout home_error_frameLayout;
	
	private TextView textView1;
	private View layout_no_data;
	/**
	 * Page last requested; starts at 1, is raised before each load-more request and lowered again
	 * when that request fails.
	 */
	private int pageNo = 1;
	/**
	 * Static, so it is shared by every instance and outlives the activity; set to the server's
	 * recordTotal on each successful reply that has rows.
	 */
	public static int RECORD_COUNT;

	@Override
	protected int getContentViewResourceId() {
		return R.layout.act_user_daili;
	}

	@Override
	protected void initUtils() {
	}

	@Override
	protected void initView() {
		customListView = (CustomListView) findViewById(R.id.dl_customListView1);
		ll_right = findViewById(R.id.ll_right);
		home_error_frameLayout = (FrameLayout) findViewById(R.id.home_error_frameLayout);
		home_error_frameLayout.setVisibility(View.GONE);
		layout_no_data = findViewById(R.id.layout_no_data);
		ll_right.setOnClickListener(this);
		textView1 = (TextView) findViewById(R.id.textView1);
		userDailiAdapter = new UserDailiAdapter(getApplicationContext());
		customListView.setAdapter(userDailiAdapter);
		// Dismissed in both onHttpSuccess and onHttpFailure for this tag.
		customProgressDialog.show("数据加载中，请等待...");
		initData();
	}

 

	private void initData() {
		refreshData();
	}

	private void refreshData() {
		// Resetting to page 1 and re-enabling load-more lets a pull-to-refresh start over after
		// setCanLoadMore had marked the list complete.
		pageNo = 1;
		customListView.setCanLoadMore(true);
		String member_id =  null ;
		// With no logged-in user, member_id stays null and String.format writes it into the query
		// as the text null.
		if (App.currentUserBean != null) {
			member_id = App.currentUserBean.uid;
		}
		getRequest(HttpNewConstants.TAG_USER_DAILI_DETAIL, "http://shoptest.example/api/mobile/getIndexdaili.php",String.format("page=%d&member_id=%s", pageNo,member_id));
	}

	@Override
	protected void initListener() {
		home_error_frameLayout.setOnClickListener(this);
		customListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshData();
			}
		});
		customListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// Raised before the request is sent; onHttpFailure lowers it again if the request
				// fails.
				pageNo = pageNo + 1;
				String member_id =  null ;
				if (App.currentUserBean != null) {
					member_id = App.currentUserBean.uid;
				}
				getRequest(HttpNewConstants.TAG_USER_DAILI_DETAIL, "http://shoptest.example/api/mobile/getIndexdaili.php", String.format("page=%d&member_id=%s", pageNo,member_id));
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_right:
			Intent intent = new Intent(UserDailiActivity.this,
					CommonWebContentActivity.class);
			startActivity(intent);
			break;
		case R.id.home_error_frameLayout:
			// Reloads only when the network check passes and a user is logged in; otherwise the
			// tap does nothing.
			if (LUtils.getNetState(UserDailiActivity.this)) {
				if(App.currentUserBean!=null){
					initData();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onHttpFailure(int tag) {
		super.onHttpFailure(tag);
		switch (tag) {
		case HttpNewConstants.TAG_USER_DAILI_DETAIL:
			customProgressDialog.dismiss();
			customListView.onRefreshComplete();
			customListView.onLoadMoreComplete();
			// Undoes the increment from onLoadMore so the failed page is asked for again. For
			// example, a failure on page 3 sets pageNo to 2, and the next load-more requests 3.
			// Page 1 is never lowered.
			if (pageNo > 1) {
				pageNo = pageNo - 1;
			}
			home_error_frameLayout.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	protected void onHttpSuccess(int tag, String jsonResult) {
		super.onHttpSuccess(tag, jsonResult);
		Log.e("zb", "jsonResult:" + jsonResult);
		switch (tag) {
		case HttpNewConstants.TAG_USER_DAILI_DETAIL:
			DailiResultBean resultBean = null;
			customProgressDialog.dismiss();
			customListView.onRefreshComplete();
			customListView.onLoadMoreComplete();
			// The error frame and empty view are hidden before parsing, so neither stays on top of
			// new data.
			home_error_frameLayout.setVisibility(View.GONE);
			layout_no_data.setVisibility(View.GONE);
			try {
				resultBean = JSONObject.parseObject(jsonResult,
						DailiResultBean.class);
			} catch (Exception e) {
				e.printStackTrace();
				alertToast(R.string.error_json);
				return;
			}
			if (resultBean.resultNo == 1) {
				if (resultBean.parameters != null && resultBean.parameters.size() > 0) {
					customListView.setVisibility(View.VISIBLE);
					RECORD_COUNT = resultBean.recordTotal;
					// The server's recordPageNo, not the local pageNo, decides whether rows
					// replace the list (page 1) or are appended to it.
					if (resultBean.recordPageNo == 1) {
						setDataList(resultBean.parameters);
					} else {
						addDataList(resultBean.parameters);
					}
					setCanLoadMore(resultBean);
				} else {
					layout_no_data.setVisibility(View.VISIBLE);
					customListView.setVisibility(View.GONE);
					customListView.hiddFooterView();
					Toast.makeText(UserDailiActivity.this, "您没有代理收益记录...", Toast.LENGTH_SHORT).show();
				}
			} else {
				layout_no_data.setVisibility(View.VISIBLE);
				customListView.setVisibility(View.GONE);
				customListView.hiddFooterView();
			}
			break;
		}
	}

	private void addDataList(List<UserDailiBean> parameters) {
		userDailiAdapter.AddDataList(parameters);
	}

	private void setDataList(List<UserDailiBean> parameters) {
		userDailiAdapter.SetDataList(parameters);
		// The label takes the yue field of the first row only; this is reached only when
		// parameters is non-empty.
		textView1.setText(parameters.get(0).yue);
	}

	private void setCanLoadMore(DailiResultBean recordListBean) {
		// Load-more is turned off once the adapter holds exactly recordTotal rows; for example, 45
		// rows loaded against a recordTotal of 45 stop further loads. The footer is hidden
		// whenever fewer than 20 rows are held, for example after a first page of 12.
		if (userDailiAdapter.getCount() == recordListBean.recordTotal) {
			customListView.setCanLoadMore(false);
		}
		if (userDailiAdapter.getCount() < 20) {
			customListView.hiddFooterView();
		}

	}

}
