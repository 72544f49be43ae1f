/*
 * Shows a paged list of announcements fetched over HTTP into a custom pull-to-refresh list.
 * initView builds the adapter and requests page 1, while initListener wires pull-to-refresh to
 * reset to page 1 and load-more to request the next page. Every request uses the same tag, so the
 * base class's success and failure callbacks route results back here. pageNo is the shared page
 * counter: requests advance it and failures roll it back. Parsed pages either replace or extend
 * the adapter's data.
 */
package com.welnevan.hg.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.adapter.HomeListAdapter;
import com.welnevan.hg.bean.home.HomeRecordListBean;
import com.welnevan.hg.utils.HttpConstants;
import com.welnevan.hg.view.CustomListView;

/**
 * description：通知
 */
public class AnnounceActivity extends BaseActivity {

	private static final int TIME = 100;
	private String time;
	private HomeListAdapter announceAdapter;
	private CustomListView customListView;
	private int pageNo;
	private TextView announce_tv_time;

	/**
	 * Handles every message the same way, without checking what: it reads the "time" string from
	 * the message data and shows it in the time label.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(android.os.Message msg) {
			String timestr = msg.getData().getString("time");

			announce_tv_time.setText(timestr);
		};
	};
	@Override
	protected void initUtils() {

	}

	@Override
	protected int getContentViewResourceId() {
		return R.layout.activity_announce;
	}

	@Override
	protected void initView() {
		announce_tv_time = (TextView) findViewById(R.id.announce_tv_time);
		customListView = (CustomListView) findViewById(R.id.integration_customListView);
		announceAdapter = new HomeListAdapter(this,handler);
		customListView.setAdapter(announceAdapter);
		// 加载数据
		initData();
	}

	@Override
	protected void initListener() {

		customListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				pageNo = 1;
				customListView.setCanLoadMore(true);
				String member_id = null;
				if (App.currentUserBean != null) {
					member_id = App.currentUserBean.uid;
				}
				// When no user is logged in, member_id is null, and String.format writes it as the
				// literal text "null".
				getRequest(HttpConstants.TAG_ANNOUNCE_LIST, "http://shop.example/api/mobile/getIndextrailer.php", String.format("aid=%s&page=%d&member_id=%s", "mryg001", pageNo, member_id));
			}
		});
		customListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// The page is advanced before the request goes out. onHttpFailure undoes this if
				// the request fails.
				pageNo ++;
				String member_id = null;
				if (App.currentUserBean != null) {
					member_id = App.currentUserBean.uid;
				}
				getRequest(HttpConstants.TAG_ANNOUNCE_LIST, "http://shop.example/api/mobile/getIndextrailer.php", String.format("aid=%s&page=%d&member_id=%s", "mryg001", pageNo, member_id));
			}
		});
	}

	private void initData() {
		pageNo = 1;
		// Load-more is re-enabled here because an earlier session may have reached the record
		// total and switched it off.
		customListView.setCanLoadMore(true);
		String member_id = null;
		if (App.currentUserBean != null) {
			member_id = App.currentUserBean.uid;
		}
		getRequest(HttpConstants.TAG_ANNOUNCE_LIST, "http://shop.example/api/mobile/getIndextrailer.php", String.format("aid=%s&page=%d&member_id=%s", "mryg001", pageNo, member_id));
	}

	@Override
	protected void onHttpFailure(int tag) {
		super.onHttpFailure(tag);
		switch (tag) {
			case HttpConstants.TAG_ANNOUNCE_LIST:
				customListView.onRefreshComplete();
				customListView.onLoadMoreComplete();
				// Rolls back the page advanced by load-more, so the next load-more asks for the
				// same page again; for example, a failed page 3 resets pageNo to 2. Page 1 is
				// never lowered.
				if (pageNo > 1) {
					pageNo--;
				}
				break;
		}
		Toast.makeText(this, getResources().getString(R.string.error_nonet), Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onHttpSuccess(int tag, String jsonResult) {
		super.onHttpSuccess(tag, jsonResult);
		switch (tag) {
			case HttpConstants.TAG_ANNOUNCE_LIST:
				customListView.onRefreshComplete();
				customListView.onLoadMoreComplete();
				setRecordListData(tag, jsonResult);
				break;
		}
	}

	private void setRecordListData(int tag, String jsonResult) {
		// A resultNo of 1 means success; any other value shows the server's showInfo text. An
		// empty or null list changes nothing and leaves load-more enabled.
		HomeRecordListBean announceListBean = JSONObject.parseObject(jsonResult, HomeRecordListBean.class);
		switch (announceListBean.resultNo) {
			case 1:
				if (announceListBean.parameters != null && announceListBean.parameters.size() > 0) {
					// The server's own page number decides whether to replace or append: page 0 or
					// 1 starts the list over, and later pages are added to the end.
					if (announceListBean.recordPageNo == 0 || announceListBean.recordPageNo == 1) {
						
						Message message = new Message();
						message.what = TIME;
						Bundle bundle = new Bundle();
						bundle.putString("time", time);
						message.setData(bundle);
						handler.sendMessage(message);
						announceAdapter.SetDataList(announceListBean.parameters);
					} else {
						announceAdapter.AddDataList(announceListBean.parameters);
					}
					// Load-more stops once the adapter holds every record; for example, with a
					// total of 25 and pages of 10, 10 and 5, the count reaches 25 after the third
					// page.
					if (announceAdapter.getCount() == announceListBean.recordTotal) {
						customListView.setCanLoadMore(false);
					}
				}

				break;
			default:
				Toast.makeText(this, announceListBean.showInfo, Toast.LENGTH_LONG).show();
				break;
		}
	}
}
