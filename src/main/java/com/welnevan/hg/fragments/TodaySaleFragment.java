/*
 * Shows a sale screen with two parts: a row of four category tiles filled from one request, and a
 * paged, pull-to-refresh product list filled from another, each keyed by an HttpConstants tag.
 * initData shows a loading layout and fires both requests, or shows the network-error layout when
 * offline. Replies arrive in onHttpSuccess or onHttpFailure with their tag and are parsed with
 * fastjson into beans that update the tiles or the HomeListAdapter. pageNo is shared by refresh,
 * load-more, initListData and the failure rollback, and isInitHttpRequest lets the first reply
 * after initData decide whether the error layout replaces the loading one.
 */
package com.welnevan.hg.fragments;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.activities.AnnounceActivity;
import com.welnevan.hg.activities.SearchActivity;
import com.welnevan.hg.activities.TodayOnSalePublicActivity;
import com.welnevan.hg.adapter.HomeListAdapter;
import com.welnevan.hg.bean.home.HomeRecordListBean;
import com.welnevan.hg.bean.todaysale.TodaySaleTypeBean;
import com.welnevan.hg.bean.todaysale.TodaySaleTypeListBean;
import com.welnevan.hg.utils.HttpConstants;
import com.welnevan.hg.utils.LUtils;
import com.welnevan.hg.view.CustomListView;

/**
 * 今日特卖
 */
public class TodaySaleFragment extends BaseFragment implements View.OnClickListener {
	private FrameLayout searchFrameLayout;
	private LinearLayout todaysale_category_all_Linear;
	private LinearLayout todaysale_category1_Linear;
	private LinearLayout todaysale_category2_Linear;
	private LinearLayout todaysale_category3_Linear;
	private LinearLayout todaysale_category4_Linear;
	private ImageView jrtmImageView;
	private ImageView jjzcImageView;
	private ImageView yztmImageView;
	private ImageView mrygImageView;
	private TextView jrtmTextView;
	private TextView jjzcTextView;
	private TextView yztmTextView;
	private TextView mrygTextView;
	private CustomListView customListView;
	private LinearLayout loading_LinearLayout;// 加载中显示
	private LinearLayout errorNetwork_LinearLayout;// 网络错误显示
	private LayoutInflater inflater;
	private FrameLayout error_framLayout;
	private FrameLayout loading_frameLayout;
	private HomeListAdapter todayListAdapter;
	/**
	 * Page of the product list last requested; starts at 1, is reset to 1 by a refresh or
	 * initListData, raised by load-more and lowered again when a list request fails.
	 */
	private int pageNo = 1;
	/**
	 * True from initData until the first reply of either kind; while it is set, a failure swaps
	 * the loading layout for the network-error layout.
	 */
	private boolean isInitHttpRequest = false;

	@Override
	protected int getContentViewResourceId() {
		return R.layout.activity_today_sale;
	}

	@Override
	protected void initUtils() {

	}

	@Override
	protected void initView(View view) {
		searchFrameLayout = (FrameLayout) view.findViewById(R.id.category_search_frameLayout);
		searchFrameLayout.setVisibility(View.VISIBLE);

		todaysale_category_all_Linear = (LinearLayout) view.findViewById(R.id.todaysale_category_all_LinearLayout);
		// The tile row stays hidden until the category request succeeds, when onHttpSuccess makes
		// it visible.
		todaysale_category_all_Linear.setVisibility(View.GONE);

		todaysale_category1_Linear = (LinearLayout) view.findViewById(R.id.todaysale_category1_Linear);
		todaysale_category2_Linear = (LinearLayout) view.findViewById(R.id.todaysale_category2_Linear);
		todaysale_category3_Linear = (LinearLayout) view.findViewById(R.id.todaysale_category3_Linear);
		todaysale_category4_Linear = (LinearLayout) view.findViewById(R.id.todaysale_category4_Linear);

		jrtmImageView = (ImageView) view.findViewById(R.id.todaysale_category_imageView1);
		jrtmTextView = (TextView) view.findViewById(R.id.todaysale_category_textView1);

		jjzcImageView = (ImageView) view.findViewById(R.id.todaysale_category_imageView2);
		jjzcTextView = (TextView) view.findViewById(R.id.todaysale_category_textView2);

		yztmImageView = (ImageView) view.findViewById(R.id.todaysale_category_imageView3);
		yztmTextView = (TextView) view.findViewById(R.id.todaysale_category_textView3);

		mrygImageView = (ImageView) view.findViewById(R.id.todaysale_category_imageView4);
		mrygTextView = (TextView) view.findViewById(R.id.todaysale_category_textView4);

		customListView = (CustomListView) view.findViewById(R.id.integration_customListView);
		// Starts with no data; setRecordListData fills it once the first list page arrives.
		todayListAdapter = new HomeListAdapter(fContext, null);
		customListView.setAdapter(todayListAdapter);
		initViewError(view);
		initData();
	}

	/**
	 * Inflates the error and loading layouts without a parent so they can be added to the frame
	 * layouts on demand; the error frame starts hidden.
	 */
	private void initViewError(View view) {
		inflater = LayoutInflater.from(getActivity());
		errorNetwork_LinearLayout = (LinearLayout) inflater.inflate(R.layout.error_network_instability, null);
		loading_LinearLayout = (LinearLayout) inflater.inflate(R.layout.loading_message, null);

		error_framLayout = (FrameLayout) view.findViewById(R.id.home_error_frameLayout);
		error_framLayout.setVisibility(View.GONE);
		loading_frameLayout = (FrameLayout) view.findViewById(R.id.home_loading_frameLayout);
	}

	@Override
	protected void initListener() {
		// The error frame is the retry target: tapping it runs onClick, which reruns initData.
		error_framLayout.setOnClickListener(this);

		searchFrameLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SearchActivity.class);
				startActivity(intent);
			}
		});

		// Each tile's tag is the TodaySaleTypeBean set by setTodaySaleTypeData; before that
		// request succeeds the tag is null and goTodaySaleTypeActivity does nothing.
		todaysale_category1_Linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				goTodaySaleTypeActivity((TodaySaleTypeBean) arg0.getTag());
			}
		});
		todaysale_category2_Linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				goTodaySaleTypeActivity((TodaySaleTypeBean) arg0.getTag());
			}
		});
		todaysale_category3_Linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				goTodaySaleTypeActivity((TodaySaleTypeBean) arg0.getTag());
			}
		});
		todaysale_category4_Linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				goTodaySaleTypeActivity((TodaySaleTypeBean) arg0.getTag());
			}
		});
		customListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull-to-refresh restarts at page 1 and re-enables load-more, sending the same
				// request as initListData.
				pageNo = 1;
				customListView.setCanLoadMore(true);
				String member_id = null;
				if (App.currentUserBean != null) {
					member_id = App.currentUserBean.uid;
				}
				getRequest(HttpConstants.TAG_TODAYSALE_LIST, "http://shoptest.mall.example/api/mobile/getIndexsale.php",
						String.format("aid=%s&page=%d&member_id=%s", "jrtm001", pageNo, member_id));
			}
		});
		customListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Moves to the next page before requesting it; if the request fails, onHttpFailure
				// steps pageNo back so the next load-more asks for the same page again.
				pageNo += 1;
				String member_id = null;
				if (App.currentUserBean != null) {
					member_id = App.currentUserBean.uid;
				}
				getRequest(HttpConstants.TAG_TODAYSALE_LIST, "http://shoptest.mall.example/api/mobile/getIndexsale.php",
						String.format("aid=%s&page=%d&member_id=%s", "jrtm001", pageNo, member_id));
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the first list page when App.IsChangeUser() reports true and the device has a
		// network, so the list is requested with the current user's member_id.
		if (App.IsChangeUser() && LUtils.getNetState(getActivity())) {
			initListData();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Hides the error layout and retries the full initial load, categories included.
		case R.id.home_error_frameLayout:
			error_framLayout.setVisibility(View.GONE);
			initData();
			break;
		default:
			break;

		}
	}

	private void initData() {
		// Set even on the offline branch, where no request is sent, so it stays true until some
		// later reply clears it.
		isInitHttpRequest = true;
		if (LUtils.getNetState(getActivity())) {
			// removeAllViews comes first because the shared loading view may already be attached
			// here, and Android refuses to add a view that already has a parent.
			loading_frameLayout.removeAllViews();
			loading_frameLayout.addView(loading_LinearLayout);
			loading_frameLayout.setVisibility(View.VISIBLE);
			getRequest(HttpConstants.TAG_TODAYSALE_TYPE_LIST, "http://shoptest.mall.example/api/mobile/getIndexsaleactivity.php");
			initListData();
		} else {
			error_framLayout.removeAllViews();
			error_framLayout.addView(errorNetwork_LinearLayout);
			error_framLayout.setVisibility(View.VISIBLE);
		}
	}

	private void initListData() {
		// Always asks for page 1 with the fixed aid "jrtm001", so setRecordListData replaces the
		// adapter data when the server echoes page 0 or 1.
		pageNo = 1;
		customListView.setCanLoadMore(true);
		String member_id = null;
		if (App.currentUserBean != null) {
			member_id = App.currentUserBean.uid;
		}

		getRequest(HttpConstants.TAG_TODAYSALE_LIST, "http://shoptest.mall.example/api/mobile/getIndexsale.php",
				String.format("aid=%s&page=%d&member_id=%s", "jrtm001", pageNo, member_id));
	}

	@Override
	protected void onHttpFailure(int tag) {
		super.onHttpFailure(tag);
		// Only the first reply after initData can show the error layout; initData sends two
		// requests, so if the first reply succeeds the flag is gone and a later failure shows only
		// the toast.
		if (isInitHttpRequest) {
			isInitHttpRequest = false;
			error_framLayout.removeAllViews();
			error_framLayout.addView(errorNetwork_LinearLayout);
			error_framLayout.setVisibility(View.VISIBLE);
			loading_frameLayout.setVisibility(View.GONE);
		}
		switch (tag) {
		case HttpConstants.TAG_TODAYSALE_LIST:
			// Rolls back the page that failed, for example 3 back to 2, so pageNo matches the last
			// page loaded; page 1 is not lowered.
			if (pageNo > 1) {
				pageNo -= 1;
			}
			customListView.onRefreshComplete();
			customListView.onLoadMoreComplete();
			customListView.hiddFooterView();
			break;
		}
		// The no-network toast appears on every failure, whatever the tag.
		Toast.makeText(getActivity(), getResources().getString(R.string.error_nonet), Toast.LENGTH_LONG).show();

	}

	@Override
	protected void onHttpSuccess(int tag, String jsonResult) {
		super.onHttpSuccess(tag, jsonResult);
		if (isInitHttpRequest) {
			isInitHttpRequest = false;
		}
		// Any successful reply hides both the error and loading layouts, whichever request it
		// answers.
		error_framLayout.setVisibility(View.GONE);
		loading_frameLayout.setVisibility(View.GONE);
		switch (tag) {
		case HttpConstants.TAG_TODAYSALE_LIST:
			customListView.onRefreshComplete();
			customListView.onLoadMoreComplete();
			setRecordListData(jsonResult);
			break;
		case HttpConstants.TAG_TODAYSALE_TYPE_LIST:
			setTodaySaleTypeData(jsonResult);
			// The tile row is made visible even when the reply carried fewer than four categories
			// or a resultNo other than 1, in which case the tiles keep their layout defaults.
			todaysale_category_all_Linear.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Picks the target by trimmed id or name: the entry matching "jrtm001" or 今日特卖 reloads this
	 * list in place, the one matching "mryg001" or 明日预告 opens AnnounceActivity, and any other
	 * opens TodayOnSalePublicActivity with its id, name and icon as extras.
	 */
	private void goTodaySaleTypeActivity(TodaySaleTypeBean todaySaleTypeBean) {
		if (todaySaleTypeBean != null) {
			if (todaySaleTypeBean.a_id.trim().equals("jrtm001") || todaySaleTypeBean.a_name.trim().equals("今日特卖")) {
				initListData();
			} else if (todaySaleTypeBean.a_id.trim().equals("mryg001") || todaySaleTypeBean.a_name.trim().equals("明日预告")) {
				Intent intent = new Intent(getActivity(), AnnounceActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(getActivity(), TodayOnSalePublicActivity.class);
				intent.putExtra("gc_id", todaySaleTypeBean.a_id);
				intent.putExtra("gc_name", todaySaleTypeBean.a_name);
				intent.putExtra("mobile_icon", todaySaleTypeBean.mo_img);
				startActivity(intent);
			}
		}
	}

	private void setRecordListData(String jsonResult) {
		HomeRecordListBean todaySaleListBean = null;
		try {
			// A parse exception and a null bean both end with the JSON error toast and leave the
			// list unchanged.
			todaySaleListBean = JSONObject.parseObject(jsonResult, HomeRecordListBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			alertToast(R.string.error_json);
			return;
		}

		if (todaySaleListBean == null) {
			alertToast(R.string.error_json);
			return;
		}

		// resultNo 1 marks success; any other value shows the server's showInfo text.
		if (todaySaleListBean.resultNo == 1) {

			if (todaySaleListBean.parameters != null && todaySaleListBean.parameters.size() > 0) {
				// The server's recordPageNo, not pageNo, decides: 0 or 1 replaces the adapter
				// data, and any higher page appends to it. An empty or missing parameters list
				// changes nothing.
				if (todaySaleListBean.recordPageNo == 0 || todaySaleListBean.recordPageNo == 1) {
					todayListAdapter.SetDataList(todaySaleListBean.parameters);
				} else {
					todayListAdapter.AddDataList(todaySaleListBean.parameters);
				}
				// Hides the footer once every record is loaded: with recordTotal 25 and pages of
				// 10, 10 and 5 items, the count reaches 25 after the third page.
				if (todayListAdapter.getCount() == todaySaleListBean.recordTotal) {
					customListView.hiddFooterView();

				}
			}
		} else {
			Toast.makeText(getActivity(), todaySaleListBean.showInfo, Toast.LENGTH_LONG).show();
		}
	}

	private void setTodaySaleTypeData(String jsonResult) {
		TodaySaleTypeListBean todaySaleTypeListBean = null;
		try {
			todaySaleTypeListBean = JSONObject.parseObject(jsonResult, TodaySaleTypeListBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			alertToast(R.string.error_json);
			return;
		}

		if (todaySaleTypeListBean == null) {
			alertToast(R.string.error_json);
			return;
		}

		if (todaySaleTypeListBean.resultNo == 1) {

			// Needs at least four entries and uses only the first four, in order, for the four
			// tiles; with fewer, no tile is updated.
			if (todaySaleTypeListBean.parameters != null && todaySaleTypeListBean.parameters.size() >= 4) {
				TodaySaleTypeBean todaySaleTypeBean1 = todaySaleTypeListBean.parameters.get(0);// 今日特卖
				setTodaysaleTypeDataImageAndText(todaySaleTypeBean1.a_name, todaySaleTypeBean1.mo2_img, jrtmTextView, jrtmImageView);
				// The bean is stored as the tile's tag for its click listener to read.
				todaysale_category1_Linear.setTag(todaySaleTypeBean1);

				TodaySaleTypeBean todaySaleTypeBean2 = todaySaleTypeListBean.parameters.get(1);
				setTodaysaleTypeDataImageAndText(todaySaleTypeBean2.a_name, todaySaleTypeBean2.mo2_img, jjzcTextView, jjzcImageView);
				todaysale_category2_Linear.setTag(todaySaleTypeBean2);

				TodaySaleTypeBean todaySaleTypeBean3 = todaySaleTypeListBean.parameters.get(2);
				setTodaysaleTypeDataImageAndText(todaySaleTypeBean3.a_name, todaySaleTypeBean3.mo2_img, yztmTextView, yztmImageView);
				todaysale_category3_Linear.setTag(todaySaleTypeBean3);

				TodaySaleTypeBean todaySaleTypeBean4 = todaySaleTypeListBean.parameters.get(3);// 明日预告
				setTodaysaleTypeDataImageAndText(todaySaleTypeBean4.a_name, todaySaleTypeBean4.mo2_img, mrygTextView, mrygImageView);
				todaysale_category4_Linear.setTag(todaySaleTypeBean4);
			}
		} else {
			alertToast(todaySaleTypeListBean.showInfo);
		}
	}

	private void setTodaysaleTypeDataImageAndText(String a_name, String mo2_img, TextView todaysaleTypeTitleTextView,
			ImageView todaysaleTypeImageView) {
		// A null or empty name or image URL leaves that tile's current text or image as it is.
		if (a_name != null && !a_name.equals("")) {
			todaysaleTypeTitleTextView.setText(a_name);
		}
		if (mo2_img != null && !mo2_img.equals("")) {
			LUtils.getBitmapUtils(getActivity()).display(todaysaleTypeImageView, mo2_img);
		}
	}
}
