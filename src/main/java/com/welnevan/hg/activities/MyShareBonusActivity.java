/*
 * Shows the bonus earned through sharing and the number of invited friends, both read from the
 * UserCommBean passed in the intent, above a paged list of invited friends. initView measures the
 * summary layout and the usable screen height. It then calls initData, which requests page 1 under
 * tag 0 behind a loading dialog and attaches a fresh adapter. Refresh and load-more send the same
 * request for other pages. Each tag 0 response fills the adapter through setFriendListData, then
 * setListViewHeight resizes the list so it fits below the summary.
 */
package com.welnevan.hg.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.app.core.configuration.ParamUtils;
import com.app.core.presenter.ParseData;
import com.app.core.presenter.ParseDataImpl;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.adapter.MyFriendListAdapter;
import com.welnevan.hg.bean.CommonBean;
import com.welnevan.hg.bean.user.UserCommBean;
import com.welnevan.hg.utils.LUtils;
import com.welnevan.hg.view.CustomListView;

public class MyShareBonusActivity extends BaseActivity {

	/** 共赚奖金的textView */
	private TextView totalShareBonusTextView;
	/** 好友数量的textView */
	private TextView friendsNumTextView;
	/** 共享奖金的LinearLayout */
	private LinearLayout shareBonusLinearLayout;
	/** 共享朋友的LinearLayout */
	private LinearLayout friendTitleLinearLayout;
	/** 奖金详情Bean */
	private UserCommBean earnBonusBean;
	/** 会员id号 */
	private String member_id;

	/** 页码 */
	private int pageNo = 1;

	/** 我的好友CustomListView */
	private CustomListView customListView;

	private MyFriendListAdapter myFriendListAdapter;

	/**
	 * Height in pixels given to the list when the summary layout alone is as tall as the usable
	 * screen.
	 */
	private int listViewFixHeight = 150;

	/** 共享奖金LinearLayout的高度 */
	private int heightLinearLayout;
	/** 屏幕高度 */
	private int height;

	private int customListViewHeight;

	ParseData parseData = new ParseDataImpl();

	@Override
	protected int getContentViewResourceId() {
		return R.layout.act_mysharebonus;
	}

	@Override
	protected void initUtils() {
		// The intent must carry earn_bonus_bean, because initView reads its fields directly.
		earnBonusBean = (UserCommBean) getIntent().getSerializableExtra("earn_bonus_bean");
	}

	@Override
	protected void initView() {

		shareBonusLinearLayout = (LinearLayout) findViewById(R.id.ll_uc_mysharebonus);
		friendTitleLinearLayout = (LinearLayout) findViewById(R.id.ll_mysharebonus_friend);
		totalShareBonusTextView = (TextView) findViewById(R.id.txt_uc_mysharebonus_total_bonus);
		totalShareBonusTextView.setText(String.valueOf(earnBonusBean.total_value));
		friendsNumTextView = (TextView) findViewById(R.id.txt_uc_mysharebonus_friends_num);
		friendsNumTextView.setText(String.format("%d人", earnBonusBean.invite_number));

		customListView = (CustomListView) findViewById(R.id.uc_mysharebonus_customListView);

		// Measuring with UNSPECIFIED specs gives the summary layout's natural height before
		// layout. setListViewHeight subtracts this height from the screen height.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		shareBonusLinearLayout.measure(w, h);
		heightLinearLayout = shareBonusLinearLayout.getMeasuredHeight();

		height = LUtils.getHeightPixels(getApplicationContext());
		int statusHeight = LUtils.getStatusHeight(this);
		// Subtracting the status bar leaves the height available to the activity's content.
		height = height - statusHeight;
		initData();
	}

	/**
	 * 请求好友列表数据
	 */
	private void initData() {
		member_id = App.currentUserBean.uid;
		pageNo = 1;
		customListView.setCanLoadMore(true);
		showDialog("数据加载中，请等待...");
		parseData.commonRequest(MyShareBonusActivity.this, 0, ParamUtils.get_invite_friends_list(pageNo));

		myFriendListAdapter = new MyFriendListAdapter(this);
		customListView.setAdapter(myFriendListAdapter);

	}

	@Override
	protected void initListener() {
		customListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				pageNo = 1;
				customListView.setCanLoadMore(true);

				parseData.commonRequest(MyShareBonusActivity.this, 0, ParamUtils.get_invite_friends_list(pageNo));
			}
		});

		customListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// pageNo is advanced before sending. A failed request steps it back in
				// handleErrorMessage, so the next load-more retries that page.
				pageNo++;
				// 再次发送网络请求
				parseData.commonRequest(MyShareBonusActivity.this, 0, ParamUtils.get_invite_friends_list(pageNo));
			}
		});
	}

	@Override
	public void handleErrorMessage(int tag, String message) {
		super.handleErrorMessage(tag, message);
		dismissDialog();

		switch (tag) {
		case 0:
			customProgressDialog.dismiss();
			customListView.onRefreshComplete();
			// 重置初始状态
			customListView.onLoadMoreComplete();
			customListView.hiddFooterView();
			// On failure the footer is hidden and pageNo is rolled back; for example, a failed
			// page 2 returns pageNo to 1.
			if (pageNo > 1) {
				pageNo--;
			}
			break;
		}
	}

	@Override
	public void handleData(int tag, String response) {
		super.handleData(tag, response);
		dismissDialog();

		switch (tag) {

		case 0:
			customProgressDialog.dismiss();
			customListView.onRefreshComplete();
			customListView.onLoadMoreComplete();
			setFriendListData(response);
			// The list is resized after every tag 0 response, whatever setFriendListData did with
			// it.
			setListViewHeight(customListView);
			break;

		}

	}

	private void setFriendListData(String jsonResult) {

		try {
			CommonBean<UserCommBean> commonBean = JSONObject.parseObject(jsonResult, new TypeReference<CommonBean<UserCommBean>>() {
			});

			if (commonBean != null) {
				if (commonBean.err_code == 0) {

					if (commonBean.data != null && commonBean.data.list != null && commonBean.data.list.size() > 0) {
						// 显示文字“共享好友列表”
						friendTitleLinearLayout.setVisibility(View.VISIBLE);
						// Page 0 or 1 replaces the adapter data and later pages are appended, so a
						// refresh discards the earlier pages.
						if (commonBean.data.current_page == 0 || commonBean.data.current_page == 1) {
							myFriendListAdapter.setDataList(commonBean.data.list);
						} else {
							myFriendListAdapter.addDataList(commonBean.data.list);
						}
						// The footer is hidden only when the adapter count equals total_count
						// exactly, for example 24 friends loaded out of 24.
						if (myFriendListAdapter.getCount() == commonBean.data.total_count) {
							customListView.hiddFooterView();
						}
					} else {
						customListView.hiddFooterView();

						// 没有数据，隐藏文字“共享好友列表”
						if (pageNo == 1) {
							customListView.setVisibility(View.GONE);
							// No data on the first page, or an error, hides both the list and its title.
							friendTitleLinearLayout.setVisibility(View.GONE);
						}
					}
				} else {
					// A server error code hides the whole list and its title, whichever page
					// failed, and shows the server message.
					customListView.hiddFooterView();
					customListView.setVisibility(View.GONE);
					friendTitleLinearLayout.setVisibility(View.GONE);
					alertToast(commonBean.message);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			alertToast(R.string.error_json);
		}
	}

	/**
	 * Sets the list's height to the measured height of all its rows plus dividers, capped by the
	 * screen space below the summary layout. Example: a usable height of 1800 and a summary of 400
	 * leave 1400. Rows totalling 1600 get 1400, while rows totalling 900 get 900.
	 */
	public void setListViewHeight(ListView listView) {

		// 取得每个item的view，并初始化测量
		if (myFriendListAdapter != null) {
			// 取得当前item高度的大小
			int totalHeight = 0;
			for (int i = 0; i < myFriendListAdapter.getCount(); i++) {
				// Each row is inflated fresh, without a recycled view, and measured unconstrained,
				// so totalHeight is the sum of the rows' natural heights.
				View listItem = myFriendListAdapter.getView(i, null, listView);
				listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = customListView.getLayoutParams();
			// 设置customlistView的高度
			customListViewHeight = totalHeight + listView.getDividerHeight() * (myFriendListAdapter.getCount() - 1);
			if (heightLinearLayout >= height) {
				params.height = listViewFixHeight;
			} else {
				int surplusHeight = height - heightLinearLayout;
				if (customListViewHeight > surplusHeight) {
					params.height = surplusHeight;
				} else {
					params.height = customListViewHeight;
				}
			}
			customListView.setLayoutParams(params);
		}
	}
}
